package com.caltanix.mosdk;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.Billing;
import com.caltanix.mosdk.caltanix.ui.LoginForm;
import com.caltanix.mosdk.run.Host;
import com.caltanix.mosdk.stub.PlatformServer;
import com.caltanix.mosdk.ui.MOForm;
import com.facebook.Facebook;
import com.google.android.gms.auth.GoogleSignIn;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Starts an app for a test: the stand-ins as they come, then the launcher activity. */
final class Apps {
    /** The platform server stand-in and the other stand-ins, back to their defaults. */
    static PlatformServer server() {
        Facebook.signInAs(null);
        Facebook.answer("cancel");
        GoogleSignIn.signInAs(null);
        Billing.setPaid(false);
        return PlatformServer.start();
    }

    /** Launches the app against the server as the test set it. */
    static Host launch() {
        Host host = new Host(false);
        host.launch();
        return host;
    }

    /** Launches the app and waits for the SDK's start-up report. */
    static Host start() {
        Host host = launch();
        await(host, () -> logged("--------", "MOSDK init"));
        return host;
    }

    /** Logs player1 in through the game's Login and the login form. */
    static void login(Host host) {
        try {
            host.top().getClass().getMethod("Login", String.class, String.class).invoke(host.top(), "", "");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.step(Duration.ZERO);
        MOForm form = (MOForm) shown(LoginForm.class);
        type(form, "player1", "secret1");
        form.findViewById(R.id.mosdk_id_login).performClick();
        await(host, () -> logged("Unity", "KKAndroidSdkMgr.LoginNotify(Successful)"));
    }

    static void type(MOForm form, String user, String password) {
        ((EditText) form.findViewById(R.id.mosdk_et_user)).setText(user);
        ((EditText) form.findViewById(R.id.mosdk_et_pwd)).setText(password);
    }

    static void await(Host host, BooleanSupplier condition) {
        assertTrue("timed out", host.waitFor(condition, Duration.ofSeconds(10)));
    }

    /** Whether a line of that tag starting with the text was logged. */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(text));
    }

    /** The last dialog of that type shown, or null. */
    static Dialog shown(Class<? extends Dialog> type) {
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                last = dialog;
            }
        }
        return last;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
