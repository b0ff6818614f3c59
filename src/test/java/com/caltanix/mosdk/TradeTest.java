/*
 * Covers the product catalogue and purchases made through MainActivity, with Billing answering
 * unpaid unless setPaid(true) is called. loginWithCatalogue logs in and waits until the catalogue
 * has loaded, which price lookups and recharges rely on; results are read back from the lines the
 * app logs.
 */
package com.caltanix.mosdk;

import com.android.vending.billing.Billing;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TradeTest extends Launched {
    /**
     * Order JSON with the good id left as %s, so each test can fill in a known or unknown good.
     */
    private static final String ORDER = "{\"orderId\":\"ORDER1\",\"goodId\":\"%s\",\"goodName\":\"300\",\"serverId\":\"s1\","
            + "\"serverName\":\"S1\",\"userId\":\"u1\",\"roleId\":\"r1\",\"roleLv\":\"3\",\"roleName\":\"Hero\","
            + "\"gameVer\":\"1.0\",\"price\":\"4.99\",\"extraData\":\"x\"}";

    private void loginWithCatalogue() {
        Apps.login(host);
        // Waits for this exact success line so the catalogue is in place before any price or
        // purchase call.
        Apps.await(host, () -> Apps.logged("--------", "requestProductsSuccess:25"));
    }

    @Test
    public void loginBringsThisAppsCatalogueAndItsPrices() {
        loginWithCatalogue();
        assertTrue(Apps.logged("--------", "requestProductsSuccess: com.cyrovio.xjlnxweb.g300,USD 4.99"));
        // A known product id returns its formatted price and an unknown one returns null.
        assertEquals("USD 0.99", main.GetProductPrice(10654595));
        assertNull(main.GetProductPrice(1));
    }

    @Test
    public void catalogueRequestFailsWithTheServerDown() {
        server.refuse(true);
        // With the server refusing, no price is known and the catalogue request logs a failure.
        assertNull(main.GetProductPrice(10654595));
        Apps.await(host, () -> Apps.logged("--------", "requestProductsFailure:"));
    }

    @Test
    public void purchaseIsUnpaidByDefault() {
        loginWithCatalogue();
        main.AsyncRecharge(String.format(ORDER, "10654596"));
        assertTrue(Apps.logged("Billing", "purchase com.cyrovio.xjlnxweb.g300: unpaid"));
        assertTrue(Apps.logged("--------", "buyProductFailure: Purchase not paid"));
    }

    @Test
    public void paidPurchaseCarriesTheOrderAndIsConsumed() {
        loginWithCatalogue();
        // With purchases paid, the success callback logs each order field as a key and value pair
        // and the order is then consumed.
        Billing.setPaid(true);
        main.AsyncRecharge(String.format(ORDER, "10654596"));
        assertTrue(Apps.logged("--------", "buyProductSuccess: key:servervalue:s1"));
        assertTrue(Apps.logged("--------", "buyProductSuccess: key:rolevalue:Hero"));
        assertTrue(Apps.logged("--------", "buyProductSuccess: key:extra1value:ORDER1"));
        assertTrue(Apps.logged("--------", "buyProductSuccess: key:extra2value:4.99"));
        assertTrue(Apps.logged("--------", "buyProductSuccess: key:identifiervalue:com.cyrovio.xjlnxweb.g300"));
        assertTrue(Apps.logged("--------", "consumeSuccess: "));
    }

    @Test
    public void goodWithoutProductBuysNothing() {
        loginWithCatalogue();
        // A good id with no product fails before Billing is reached, so no purchase line is
        // logged.
        main.AsyncRecharge(String.format(ORDER, "999"));
        assertTrue(Apps.logged("--------", "buyProductFailure: Invalid product"));
        assertFalse(Apps.logged("Billing", "purchase"));
    }

    @Test
    public void nothingHappensWhenNotLoggedIn() {
        // Without a login, a recharge logs no buy result and never reaches Billing, even after 100
        // ms.
        main.AsyncRecharge(String.format(ORDER, "10654596"));
        host.step(Duration.ofMillis(100));
        assertFalse(Apps.logged("--------", "buyProduct"));
        assertFalse(Apps.logged("Billing", "purchase"));
    }
}
