/*
 * Callbacks for MOPlatform's catalogue request and purchase; after buyProductSuccess, the same
 * order map goes to consumeSuccess, or consumeFailure follows.
 */
package com.caltanix.mosdk;

import java.util.Map;

public interface MOTradeListener {
    void requestProductsSuccess(MOProduct[] products);

    void requestProductsFailure(MOError error);

    void buyProductSuccess(Map<String, Object> order);

    void buyProductFailure(MOError error);

    void consumeSuccess(Map<String, Object> order);

    void consumeFailure(MOError error);
}
