/*
 * Before each test, creates the stub platform server, then starts the app under Robolectric,
 * keeping the server, the host and its top activity as MainActivity for subclasses.
 */
package com.caltanix.mosdk;

import com.caltanix.mosdk.run.Host;
import com.caltanix.mosdk.stub.PlatformServer;
import com.cyrovio.xjlnxweb.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that begin with app A started, its start-up reported. */
@RunWith(RobolectricTestRunner.class)
public abstract class Launched {
    protected PlatformServer server;
    protected Host host;
    protected MainActivity main;

    @Before
    public void launch() {
        server = Apps.server();
        host = Apps.start();
        main = (MainActivity) host.top();
    }
}
