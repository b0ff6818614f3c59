package com.android.vending.billing;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service. Every purchase answers unpaid; only a test's own call
 * to setPaid makes purchases pay, each with a new order id that can be consumed once.
 */
public final class Billing {
    public interface Listener {
        void purchased(String sku, String orderId);

        void failed(String sku, String reason);
    }

    private static boolean paid;
    private static int orders;
    private static final Set<String> open = new HashSet<>();

    public static void setPaid(boolean pays) {
        paid = pays;
    }

    public static void purchase(Activity activity, String sku, Listener listener) {
        Log.i("Billing", "purchase " + sku + (paid ? ": paid" : ": unpaid"));
        if (paid) {
            String orderId = "order." + (++orders);
            open.add(orderId);
            listener.purchased(sku, orderId);
        } else {
            listener.failed(sku, "Purchase not paid");
        }
    }

    /** True once for each paid order. */
    public static boolean consume(String orderId) {
        return open.remove(orderId);
    }
}
