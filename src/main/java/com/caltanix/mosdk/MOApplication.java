package com.caltanix.mosdk;

import android.app.Application;

/**
 * The apps' Application (named in both manifests): it starts the SDK before any activity is
 * created.
 */
public class MOApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MOPlatform.attach(this);
    }
}
