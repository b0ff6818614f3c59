package com.caltanix.mosdk.run;

import android.util.Log;

import com.caltanix.mosdk.stub.PlatformServer;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start of an app, as the README's start commands run it: the platform server stand-in, then
 * the app's launcher activity under Robolectric, until the SDK has reported its start-up and the
 * screens it opened have settled. Log lines (the SDK's, the game bridge's and each Unity message)
 * and what the host opens are printed as they come.
 */
final class Start {
    static void run() {
        ShadowLog.stream = System.out;
        PlatformServer.start();
        Host host = new Host(true);
        host.launch();
        boolean reported = host.waitFor(() -> !ShadowLog.getLogsForTag("--------").stream()
                .filter(log -> log.msg.startsWith("MOSDK init")).toList().isEmpty(), Duration.ofSeconds(20));
        host.waitFor(() -> false, Duration.ofSeconds(2));
        Log.i("start", reported ? "start-up complete" : "start-up not reported within 20 s");
        if (!reported) {
            throw new AssertionError("start-up not reported");
        }
    }
}
