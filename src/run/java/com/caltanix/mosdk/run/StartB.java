package com.caltanix.mosdk.run;

import com.caltanix.mosdk.AppBRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Starts com.torvitia.kdjlgp (README: mvn -B -ntp test -Dtest=StartB). */
@RunWith(AppBRunner.class)
public class StartB {
    @Test
    public void start() {
        Start.run();
    }
}
