/*
 * Receives each event MOPlatform fires; fire ignores the returned boolean.
 */
package com.caltanix.mosdk;

public interface MOEventListener {
    boolean eventTriggered(MOEvent event);
}
