/*
 * Calls the game activity's bridge methods directly, using the inherited main, host and server,
 * and checks what each returns or sets off. Device values are driven through Robolectric shadows
 * of the telephony and Wi-Fi services. Outside intents and web-loader pages are read from the host
 * after a step. The activity dialog test logs in first, so the reward request carries a game user.
 */
package com.caltanix.mosdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;


import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends Launched {

    @Test
    public void innerAssetFilesAreReadWholeAndMissingOnesGiveNull() throws Exception {
        // Both names come from the bridge's own getters, so the test checks that whatever files
        // they name are in the assets, are not empty and come back byte for byte.
        for (String name : new String[]{main.GetLoadingFileName(), main.GetGetCoverFileName()}) {
            try (InputStream in = main.getAssets().open(name)) {
                byte[] shipped = in.readAllBytes();
                assertTrue(shipped.length > 0);
                assertArrayEquals(shipped, main.GetInnerAssetFile(name));
            }
        }
        // An asset that does not exist gives null rather than an exception.
        assertNull(main.GetInnerAssetFile("missing"));
    }

    @Test
    public void deviceDataFollowsPermissionAndConnection() {
        // Without READ_PHONE_STATE the IMEI is null; once the permission is granted and a device
        // id set, that id comes back.
        assertNull(main.GetImei());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", main.GetImei());

        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("aa:bb:cc:dd:ee:ff", main.GetMacAddress());
        // A null MAC address comes back as an empty string, not null.
        shadowOf(info).setMacAddress(null);
        assertEquals("", main.GetMacAddress());
        assertEquals(Build.VERSION.RELEASE, main.GetOsVersion());
    }

    @Test
    public void fixedValuesEventsLinksAndExit() {
        assertEquals("10002", main.GetChannelId());
        // The platform data begins with name and id lines, and its id matches GetChannelId.
        assertTrue(main.GetPlatformData().startsWith("name=moya\nid=10002\n"));
        assertEquals(0, main.GetCoverLoadingType());
        assertEquals(0, main.GetSplashType());
        assertEquals("moya_nixi_loading_bg", main.GetLoadingFileName());
        assertEquals("moya_nixi_login_bg", main.GetGetCoverFileName());

        main.SdkSubmitEvent("{\"eventName\":\"EventPassLevel\",\"eventParam\":\"7\"}");
        assertTrue(Apps.logged("统计", "eventName= EventPassLevel; eventParam= 7"));
        // Text that is not JSON must not throw; nothing more is checked.
        main.SdkSubmitEvent("not json");

        main.OpenUrl("http://example.com/page");
        // The step moves started intents into the host; a view intent for another app ends up in
        // outside.
        host.step(Duration.ZERO);
        Intent view = host.outside().get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/page", view.getDataString());

        main.EnterCustomerService();
        host.step(Duration.ZERO);
        // Customer service opens the web loader activity on top, and it loads the FAQ page.
        assertEquals("http://activity.platform.example:8800/pages/faq.html",
                shadowOf((WebView) host.top().findViewById(R.id.mosdk_id_web_loader_activity)).getLastLoadedUrl());
        // Finishing and stepping pops the web loader, so main is on top again before ExitSDK.
        host.top().finish();
        host.step(Duration.ZERO);

        main.ExitSDK();
        assertTrue(main.isFinishing());
    }

    @Test
    public void resumeReachesTheSdkAndResultsPassThroughIt() {
        // The test expects floatWindowExpanded to be true while the web loader is open and false
        // once it has closed.
        MOPlatform.instance().disableFloatWindowToShow(main);
        main.EnterCustomerService();
        host.step(Duration.ZERO);
        assertTrue(MOPlatform.instance().floatWindowExpanded(main));
        host.top().finish();
        host.step(Duration.ZERO);
        assertFalse(MOPlatform.instance().floatWindowExpanded(main));
        // Neither result for request code 1 is handled by the SDK, so both calls return false.
        assertFalse(MOPlatform.instance().onActivityResult(main, 1, Activity.RESULT_OK, null));
        assertFalse(MOPlatform.instance().onRequestPermissionsResult(main, 1, new String[0], new int[0]));
        Intent pick = new Intent(Intent.ACTION_PICK);
        // Only checks that an activity result and a permission answer pass through the activity
        // without throwing.
        main.startActivityForResult(pick, 1);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
    }

    @Test
    public void webLoaderLoadsItsUrlOrItsDefaultPage() {
        Intent intent = new Intent(main, MOWebLoaderActivity.class).putExtra("urlforload", "http://example.com/a");
        WebView page = (WebView) host.open(intent).findViewById(R.id.mosdk_id_web_loader_activity);
        assertEquals("http://example.com/a", shadowOf(page).getLastLoadedUrl());
        // An empty url extra makes the loader fall back to its default page.
        intent.putExtra("urlforload", "");
        page = (WebView) host.open(intent).findViewById(R.id.mosdk_id_web_loader_activity);
        assertEquals("https://www.baidu.com", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void activityDialogShowsItsModelAndGoSendsTheRewardAndOpensTheLink() {
        Apps.login(host);
        // Each row holds the activity type, the expected title and button text, the activity id
        // for the reward request, and the name used for both the image and the page.
        for (String[] model : new String[][]{{DLActivityDialog.Activity_type_model2, "Festival", "Go", "m2", "model2"},
                {DLActivityDialog.Activity_type_model3, "Anniversary", "Join", "m3", "model3"}}) {
            HashMap<String, Object> args = new HashMap<>();
            args.put(DLActivityDialog.ARG_Activity_type, model[0]);
            args.put(DLActivityDialog.ARG_AGAMEUSER, new MOGameUser("r1", "s1", "en"));
            MOPlatform.instance().showForm(main, DLActivityDialog.class, args);
            host.step(Duration.ZERO);
            DLActivityDialog dialog = (DLActivityDialog) Apps.shown(DLActivityDialog.class);
            assertEquals(model[1], Apps.text(dialog, R.id.mosdk_id_activity_model2_title));
            assertEquals(model[2], Apps.text(dialog, R.id.mosdk_id_activity_model2_go_btn));
            // The dialog's image loads from the server in the background, so the test waits for
            // its request.
            Apps.await(host, () -> server.requests().contains("/images/" + model[4] + ".png"));

            dialog.findViewById(R.id.mosdk_id_activity_model2_go_btn).performClick();
            host.step(Duration.ZERO);
            assertEquals("http://activity.platform.example:8800/pages/" + model[4] + ".html",
                    shadowOf((WebView) host.top().findViewById(R.id.mosdk_id_web_loader_activity)).getLastLoadedUrl());
            Apps.await(host, () -> server.requests().stream().anyMatch(r -> r.startsWith("/platform/activity/commonacitvity")
                    && r.contains("activityId=" + model[3]) && r.contains("gameUserId=r1") && r.contains("serverId=s1")));
            dialog.findViewById(R.id.mosdk_id_activity_model2_close_btn).performClick();
            assertFalse(dialog.isShowing());
            // Finishes the web loader and then the dialog's activity, stepping after each so the
            // host pops them and main is on top for the next row.
            host.top().finish();
            host.step(Duration.ZERO);
            dialog.getActivity().finish();
            host.step(Duration.ZERO);
        }
        // Both links opened inside the app, so no intent left it.
        assertEquals(Arrays.asList(), host.outside());
    }
}
