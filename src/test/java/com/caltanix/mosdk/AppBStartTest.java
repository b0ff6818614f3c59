/*
 * Checks that launching app B reports SDK start-up and that the game bridge takes a player through
 * login, product prices, a purchase and an event reward in turn. The second test depends on that
 * order: login must finish before prices are read, the paid purchase must be consumed, and the
 * role sent through SendPlayerExtendData must appear in the reward request. That request goes out
 * after a tap through the float window's menu.
 */
package com.caltanix.mosdk;

import android.view.ViewGroup;

import com.android.vending.billing.Billing;
import com.caltanix.mosdk.activitymodes.ActivityMode1;
import com.caltanix.mosdk.floatwindow.view.FloatLayout;
import com.caltanix.mosdk.run.Host;
import com.caltanix.mosdk.stub.PlatformServer;
import com.torvitia.kdjlgp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppBRunner.class)
public class AppBStartTest {
    @Test
    public void launchReportsInitSuccess() {
        // Resets the server and the other defaults; this test does not use the returned server.
        Apps.server();
        assertEquals("com.torvitia.kdjlgp.MainActivity", Apps.start().top().getClass().getName());
        assertTrue(Apps.logged("--------", "MOSDK initSuccess"));
    }

    @Test
    public void bridgeLogsInPricesBuysAndSendsTheRoleWithTheEventReward() {
        PlatformServer server = Apps.server();
        Host host = Apps.start();
        MainActivity main = (MainActivity) host.top();
        Apps.login(host);
        // Waits for the success line with exactly this start, so the prices are in before
        // GetProductPrice reads them.
        Apps.await(host, () -> Apps.logged("--------", "requestProductsSuccess:25"));
        assertEquals("EUR 9.99", main.GetProductPrice(10654597));

        // The next purchase ends as paid, so the order is charged and then consumed.
        Billing.setPaid(true);
        // The order uses the product priced above; the billing log then names the purchase as paid
        // and a consume success follows.
        main.AsyncRecharge("{\"orderId\":\"ORDER2\",\"goodId\":\"10654597\",\"goodName\":\"600\",\"serverId\":\"s1\","
                + "\"serverName\":\"S1\",\"userId\":\"u1\",\"roleId\":\"r1\",\"roleLv\":\"3\",\"roleName\":\"Hero\","
                + "\"gameVer\":\"1.0\",\"price\":\"9.99\",\"extraData\":\"x\"}");
        assertTrue(Apps.logged("Billing", "purchase com.torvitia.kdjlgp.g600: paid"));
        assertTrue(Apps.logged("--------", "consumeSuccess: "));

        // These role and server ids, r7 and s7, are what the reward request must carry at the end.
        main.SendPlayerExtendData("{\"roleId\":\"r7\",\"roleLv\":\"9\",\"roleName\":\"Mage\",\"serverId\":\"s7\",\"serverName\":\"S7\"}");
        host.step(Duration.ZERO);
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // The float window's layout is taken as the last child added to the activity's content
        // view.
        FloatLayout layout = (FloatLayout) content.getChildAt(content.getChildCount() - 1);
        FloatWindowTest.tap(layout);
        ((ViewGroup) layout.findViewById(R.id.id_mosdk_floatwindow_menu)).getChildAt(4).performClick();
        host.step(Duration.ZERO);
        Apps.shown(ActivityMode1.class)
                .findViewById(R.id.id_mosdk_activity_mode1_goto_activity_btn).performClick();
        Apps.await(host, () -> server.requests().stream().anyMatch(r -> r.startsWith("/platform/activity/commonacitvity")
                && r.contains("gameUserId=r7") && r.contains("serverId=s7")));
    }
}
