package com.google.android.gms.auth;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Google sign-in: it answers with the account that a test's own call set, and is
 * cancelled when none is set.
 */
public final class GoogleSignIn {
    private static String account;

    public static void signInAs(String accountId) {
        account = accountId;
    }

    /** The signed-in account's id, or null when cancelled. */
    public static String signIn(Activity activity) {
        Log.i("GoogleSignIn", "sign in: " + account);
        return account;
    }
}
