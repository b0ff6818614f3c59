/*
 * An error carrying a message text; toString prefixes it with "MOError: " for logs.
 */
package com.caltanix.mosdk;

public class MOError {
    private final String message;

    public MOError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MOError: " + message;
    }
}
