/*
 * Callbacks for a share's outcome: success, error or cancellation.
 */
package com.caltanix.mosdk;

public interface MOShareListener {
    void onShareSuccess();

    void onShareError();

    void onShareCancel();
}
