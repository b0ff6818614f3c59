package com.caltanix.mosdk;

import com.android.vending.billing.Billing;
import com.caltanix.mosdk.run.Host;
import com.caltanix.mosdk.stub.PlatformServer;
import com.facebook.Facebook;
import com.google.android.gms.auth.GoogleSignIn;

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

    static void await(Host host, BooleanSupplier condition) {
        assertTrue("timed out", host.waitFor(condition, Duration.ofSeconds(10)));
    }

    /** Whether a line of that tag starting with the text was logged. */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(text));
    }
}
