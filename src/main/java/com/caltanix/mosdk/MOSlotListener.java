/*
 * Receives a slot's messages; MOPlatform.slotMessage calls it on the main thread with the slot id.
 */
package com.caltanix.mosdk;

import java.util.Map;

public interface MOSlotListener {
    void slotHandled(String id, Map<String, Object> args);
}
