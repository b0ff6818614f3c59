package com.caltanix.mosdk.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Bits kept across openings of the Facebook view: each tab sets its seen bit (1, 2, 4) under
 * "caltanix_facebook_red".
 */
public class MOFacebookCache {
    private static final String RED = "caltanix_facebook_red";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mosdk_facebook", Context.MODE_PRIVATE);
    }

    /** Whether the bit is set, in the value given or in the kept one. */
    public static boolean checkRed(Context context, int value, int bit) {
        return ((value | getCache(context, RED)) & bit) != 0;
    }

    /** Adds the bits to those kept under the key. */
    public static void setCache(Context context, String key, int bits) {
        prefs(context).edit().putInt(key, getCache(context, key) | bits).apply();
    }

    public static int getCache(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
