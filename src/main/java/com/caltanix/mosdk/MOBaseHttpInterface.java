/*
 * Receives an MOBaseHttp request's outcome; failures arrive through onRequestError on the main
 * thread.
 */
package com.caltanix.mosdk;

public interface MOBaseHttpInterface {
    void onRequestFinish(int ret, Object obj);

    void onRequestError(MOError error);
}
