package com.caltanix.mosdk.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Bits kept across openings of the Facebook view: each tab sets its seen bit (1, 2, 4) under
 * "caltanix_facebook_red".
 */
public class MOFacebookCache {
	private static final String RED = "caltanix_facebook_red";

	private static SharedPreferences prefs(Context aContext) {
		return aContext.getSharedPreferences("mosdk_facebook", Context.MODE_PRIVATE);
	}

	/** Whether the bit is set, in the value given or in the kept one. */
	public static boolean checkRed(Context aContext, int aValue, int aBit) {
		return ((aValue | getCache(aContext, RED)) & aBit) != 0;
	}

	/** Adds the bits to those kept under the key. */
	public static void setCache(Context aContext, String aKey, int aBits) {
		prefs(aContext).edit().putInt(aKey, getCache(aContext, aKey) | aBits).apply();
	}

	public static int getCache(Context aContext, String aKey) {
		return prefs(aContext).getInt(aKey, 0);
	}
}
