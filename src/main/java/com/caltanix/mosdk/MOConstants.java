package com.caltanix.mosdk;

/**
 * Constants shared by the SDK's classes: the platform server that the settings sync, ad info,
 * account, catalogue and activity requests go to.
 */
public interface MOConstants {
    String PLATFORM_HOST = "activity.platform.example";
    int PLATFORM_PORT = 8800;
}
