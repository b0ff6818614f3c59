package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Facebook (its app and SDK): sign-in, the share dialog and game requests. Nothing is
 * signed in and every dialog is cancelled, unless a test's own call sets the account or the
 * answer.
 */
public final class Facebook {
    private static String account;
    private static String answer = "cancel";
    private static List<String> invited = Arrays.asList();

    /** The account that sign-in answers with; null: sign-in is cancelled. */
    public static void signInAs(String accountId) {
        account = accountId;
    }

    /** How the share and invite dialogs end: "success" (inviting those ids), "cancel" or "error". */
    public static void answer(String result, String... invitedIds) {
        answer = result;
        invited = Arrays.asList(invitedIds);
    }

    public static String logIn(Activity activity) {
        Log.i("Facebook", "log in: " + account);
        return account;
    }

    /** True when posted, false when cancelled. */
    public static boolean share(Activity activity, Bundle params) {
        Log.i("Facebook", "share " + params + ": " + answer);
        return dialog();
    }

    /** The invited ids, or null when cancelled. */
    public static List<String> invite(Activity activity, Bundle params) {
        Log.i("Facebook", "invite " + params + ": " + answer);
        return dialog() ? invited : null;
    }

    private static boolean dialog() {
        if ("error".equals(answer)) {
            throw new FacebookException("dialog failed");
        }
        return "success".equals(answer);
    }
}
