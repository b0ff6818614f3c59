/*
 * A catalogue product: its store identifier, which buyProduct passes to billing, and its price as
 * the server's text.
 */
package com.caltanix.mosdk;

public class MOProduct {
    private final String identifier;
    private final String price;

    public MOProduct(String identifier, String price) {
        this.identifier = identifier;
        this.price = price;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPrice() {
        return price;
    }
}
