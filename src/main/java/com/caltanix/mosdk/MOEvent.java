package com.caltanix.mosdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A named event with its arguments, sent by MOPlatform to the listeners added with addListener.
 */
public class MOEvent {
    private final String name;
    private final Map<String, Object> args = new HashMap<>();

    public MOEvent(String name) {
        this.name = name;
    }

    public MOEvent put(String key, Object value) {
        args.put(key, value);
        return this;
    }

    public String getName() {
        return name;
    }

    public Object get(String key) {
        return args.get(key);
    }
}
