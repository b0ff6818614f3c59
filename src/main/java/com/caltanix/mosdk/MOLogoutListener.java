/*
 * MOPlatform.logout calls logoutSuccess with the ended user's id, or null when nobody was logged
 * in.
 */
package com.caltanix.mosdk;

public interface MOLogoutListener {
    void logoutSuccess(String userId);

    void logoutFailure(MOError error);
}
