/*
 * Kinds of share MOPlatform.getShare takes; the only kind is Facebook.
 */
package com.caltanix.mosdk;

public enum MOShareType {
    Facebook
}
