package com.caltanix.mosdk.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts com.cyrovio.xjlnxweb (README: mvn -B -ntp test -Dtest=StartA). */
@RunWith(RobolectricTestRunner.class)
public class StartA {
    @Test
    public void start() {
        Start.run();
    }
}
