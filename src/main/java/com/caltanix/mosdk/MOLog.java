/*
 * Writes info and error messages to the Android log under the single tag MOSDK.
 */
package com.caltanix.mosdk;

import android.util.Log;

public class MOLog {
    private static final String TAG = "MOSDK";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
