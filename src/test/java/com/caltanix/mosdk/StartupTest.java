package com.caltanix.mosdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void launchReportsInitSuccess() {
        assertEquals("com.cyrovio.xjlnxweb.MainActivity", Apps.start().top().getClass().getName());
        assertTrue(Apps.logged("--------", "MOSDK initSuccess"));
    }
}
