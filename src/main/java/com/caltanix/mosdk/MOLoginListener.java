/*
 * Callbacks for a login's outcome: the user, a cancellation or an error.
 */
package com.caltanix.mosdk;

public interface MOLoginListener {
    void loginSuccess(MOUser user);

    void loginCancelled();

    void loginFailure(MOError error);
}
