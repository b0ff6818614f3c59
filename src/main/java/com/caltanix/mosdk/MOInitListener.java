/*
 * Told by MOPlatform's initSuccess or initFailure, the failure reason wrapped in an MOError.
 */
package com.caltanix.mosdk;

public interface MOInitListener {
    void initSuccess(MOPlatform platform);

    void initFailure(MOError error);
}
