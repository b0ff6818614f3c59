package com.caltanix.mosdk;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppBRunner.class)
public class AppBStartTest {
    @Test
    public void launchReportsInitSuccess() {
        Apps.server();
        assertEquals("com.torvitia.kdjlgp.MainActivity", Apps.start().top().getClass().getName());
        assertTrue(Apps.logged("--------", "MOSDK initSuccess"));
    }
}
