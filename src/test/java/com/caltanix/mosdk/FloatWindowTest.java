/*
 * Drives the floating button that the SDK adds to the main activity's content view once player
 * data arrives, using player JSON, synthetic touches and steps of the host clock. The helpers find
 * the FloatLayout children of android.R.id.content, tap the button with a down and up at one
 * point, and pick a menu row by tapping, clicking the row and stepping so posted work runs. The
 * tests check the button's placement, the menu's rows and fade, drag snapping, which rows need a
 * login, and the expanded flag MOPlatform reports while a screen opened from the menu is up.
 */
package com.caltanix.mosdk;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.mosdk.activitymodes.ActivityMode1;
import com.caltanix.mosdk.caltanix.ui.UserCenterForm;
import com.caltanix.mosdk.facebook.SnsViewForm;
import com.caltanix.mosdk.floatwindow.SVActivity;
import com.caltanix.mosdk.floatwindow.view.FloatLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatWindowTest extends Launched {
    /**
     * Role and server JSON for SendPlayerExtendData; its role id r1 and server id s1 reappear in
     * the reward request checked in the last test.
     */
    static final String PLAYER = "{\"roleId\":\"r1\",\"roleLv\":\"3\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"S1\"}";

    /**
     * Looks only at direct children of the content view, and the size of this list is how a test
     * tells whether a second button was added.
     */
    private List<FloatLayout> floats() {
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        List<FloatLayout> found = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatLayout) {
                found.add((FloatLayout) content.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Stepping by zero runs work already posted to the main looper; get(0) throws if no button was
     * added, so a missing button fails the test at its first line.
     */
    private FloatLayout show() {
        main.SendPlayerExtendData(PLAYER);
        host.step(Duration.ZERO);
        return floats().get(0);
    }

    /**
     * Down and event times are both the current uptime and meta state is 0; the event goes to the
     * button's dispatchTouchEvent, so x and y are in the button's coordinates.
     */
    private static void touch(View button, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A down and an up at the same point with no move between count as a tap; static and
     * package-visible so other tests in the package can reuse it.
     */
    static void tap(FloatLayout layout) {
        View button = layout.findViewById(R.id.id_mosdk_floatwindow_btn);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
    }

    private LinearLayout menu(FloatLayout layout) {
        return (LinearLayout) layout.findViewById(R.id.id_mosdk_floatwindow_menu);
    }

    /**
     * item is the child index in the menu, in the title order checked in
     * tapTogglesTheMenuWhichFadesAfterClosing; the leading tap opens the menu, so it expects the
     * menu shut, and the step lets the chosen screen appear.
     */
    private void select(FloatLayout layout, int item) {
        tap(layout);
        menu(layout).getChildAt(item).performClick();
        host.step(Duration.ZERO);
    }

    @Test
    public void playerDataShowsOneButtonAtTheLeftHalfWayDown() {
        FloatLayout layout = show();
        // Sending the same data again must not add a second button.
        main.SendPlayerExtendData(PLAYER);
        host.step(Duration.ZERO);
        assertEquals(1, floats().size());
        assertEquals(0f, layout.getX(), 0f);
        // Expected Y is half the screen height in whole dp converted back to pixels: 1920 px at
        // density 3 is 640 dp, half is 320 dp, which gives 960 px; the int division drops a half
        // dp on odd heights.
        float density = main.getResources().getDisplayMetrics().density;
        int heightDp = (int) (main.getResources().getDisplayMetrics().heightPixels / density);
        assertEquals(heightDp / 2 * density, layout.getY(), 0f);
    }

    @Test
    public void tapTogglesTheMenuWhichFadesAfterClosing() {
        FloatLayout layout = show();
        tap(layout);
        LinearLayout menu = menu(layout);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu holds one row per title in this order, and each row's title text and icon
        // resource are checked by index.
        String[] titles = {"Account", "Help", "Facebook", "News", "Event", "Store"};
        int[] icons = {R.drawable.mosdk_fw_user_center, R.drawable.mosdk_fw_kefu_image, R.drawable.mosdk_fw_facebook_image,
                R.drawable.mosdk_fw_gonggao_iamge, R.drawable.mosdk_fw_huodong_image, R.drawable.mosdk_fw_chuzhi_image};
        assertEquals(titles.length, menu.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View item = menu.getChildAt(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.id_mosdk_floatwindow_item_tittle)).getText().toString());
            ImageView icon = (ImageView) item.findViewById(R.id.id_mosdk_floatwindow_item_image);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        tap(layout);
        assertEquals(View.GONE, menu.getVisibility());
        // The button stays fully opaque for 2900 ms after the menu closes and reads 0.3 by 3100
        // ms, which brackets when the fade takes effect.
        host.step(Duration.ofMillis(2900));
        assertEquals(1f, layout.getAlpha(), 0f);
        host.step(Duration.ofMillis(200));
        assertEquals(0.3f, layout.getAlpha(), 0.001f);
    }

    @Test
    public void dragSnapsToTheNearerSideAndTheMenuOpensAwayFromIt() {
        FloatLayout layout = show();
        host.step(Duration.ofMillis(100));
        View button = layout.findViewById(R.id.id_mosdk_floatwindow_btn);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // While moving, the layout follows the pointer less the 10 px offset of the down event, so
        // x = width − 40 puts the layout at width − 50.
        touch(button, MotionEvent.ACTION_MOVE, width - 40, 200);
        assertEquals(width - 50, layout.getX(), 0f);
        // Release past the middle snaps the layout flush to the right edge, its left at width
        // minus its own width.
        touch(button, MotionEvent.ACTION_UP, width - 40, 200);
        assertEquals(width - layout.getWidth(), layout.getX(), 0f);
        long now = SystemClock.uptimeMillis();
        // The same gesture sent straight to the layout's onTouchEvent rather than to the button
        // leaves the snapped position unchanged.
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width - 40, 200, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width - 40, 200, 0));
        assertEquals(width - layout.getWidth(), layout.getX(), 0f);
        // On the right side an open menu moves the layout left by ceil(62 dp) plus ceil(6 × 48
        // dp): at density 2 and width 1080 that is 1080 − 124 − 576 = 380.
        tap(layout);
        float density = main.getResources().getDisplayMetrics().density;
        int expanded = width - (int) Math.ceil(density * 62.0) - (int) Math.ceil(density * 6 * 48.0);
        assertEquals(expanded, layout.getX(), 0f);
        // Closing the menu returns the layout to the right edge.
        tap(layout);
        assertEquals(width - layout.getWidth(), layout.getX(), 0f);
    }

    @Test
    public void withoutMenuTypesATapOpensAnEmptyMenu() {
        MOPlatform.instance().syncedClient = null; // as a failed sync leaves it: no setting at all
        FloatLayout layout = show();
        tap(layout);
        assertEquals(View.VISIBLE, menu(layout).getVisibility());
        assertEquals(0, menu(layout).getChildCount());
    }

    @Test
    public void menuStaysShutWhileTheScreenItOpenedIsUp() {
        FloatLayout layout = show();
        // Row 3 opens the announcement dialog, and floatWindowExpanded stays true while it is up,
        // so a tap does not open the menu.
        select(layout, 3);
        DLAnnouncementDialog announcement = (DLAnnouncementDialog) Apps.shown(DLAnnouncementDialog.class);
        assertTrue(MOPlatform.instance().floatWindowExpanded(main));
        tap(layout);
        assertEquals(View.GONE, menu(layout).getVisibility());
        // Closing the dialog with its header button lets the next tap open the menu again.
        announcement.findViewById(R.id.mosdk_id_announcement_form_header_close_button).performClick();
        tap(layout);
        assertEquals(View.VISIBLE, menu(layout).getVisibility());
        // The menu is already open from the tap above, so the row is clicked directly; select
        // would tap first and shut it. Leaving the dialog by back and stepping also clears the
        // flag.
        menu(layout).getChildAt(3).performClick();
        Apps.shown(DLAnnouncementDialog.class).onBackPressed();
        host.step(Duration.ZERO);
        assertFalse(MOPlatform.instance().floatWindowExpanded(main));
    }

    @Test
    public void accountAndEventItemsNeedALogin() {
        FloatLayout layout = show();
        // Without a login, rows 0 and 4 show neither the user centre nor the event.
        select(layout, 0);
        select(layout, 4);
        assertNull(Apps.shown(UserCenterForm.class));
        assertNull(Apps.shown(ActivityMode1.class));

        // After login row 0 shows the user centre, which holds the expanded flag until back is
        // pressed and the host steps.
        Apps.login(host);
        select(layout, 0);
        UserCenterForm centre = (UserCenterForm) Apps.shown(UserCenterForm.class);
        assertTrue(MOPlatform.instance().floatWindowExpanded(main));
        centre.onBackPressed();
        host.step(Duration.ZERO);
        assertFalse(MOPlatform.instance().floatWindowExpanded(main));
        // Row 2 shows the SnsViewForm; this test does not check whether that row needs a login.
        select(layout, 2);
        assertTrue(Apps.shown(SnsViewForm.class).isShowing());
    }

    @Test
    public void helpAndStoreItemsOpenTheirPages() {
        FloatLayout layout = show();
        // Help starts MOWebLoaderActivity on top, whose WebView has loaded the FAQ page from the
        // stub host.
        select(layout, 1);
        assertTrue(host.top() instanceof MOWebLoaderActivity);
        WebView faq = (WebView) host.top().findViewById(R.id.mosdk_id_web_loader_activity);
        assertEquals("http://activity.platform.example:8800/pages/faq.html", shadowOf(faq).getLastLoadedUrl());
        // Finishing the web activity and stepping brings main back before the next select.
        host.top().finish();
        host.step(Duration.ZERO);
        select(layout, 5);
        SVActivity store = (SVActivity) Apps.shown(SVActivity.class);
        WebView page = (WebView) store.findViewById(R.id.id_mosdk_fw_sv_webview);
        assertEquals("http://activity.platform.example:8800/pages/store.html", shadowOf(page).getLastLoadedUrl());
        // Both the store's close button, with no step, and its back press, with a step, clear the
        // expanded flag.
        store.findViewById(R.id.id_mosdk_fw_sv_close_button).performClick();
        assertFalse(MOPlatform.instance().floatWindowExpanded(main));
        select(layout, 5);
        Apps.shown(SVActivity.class).onBackPressed();
        host.step(Duration.ZERO);
        assertFalse(MOPlatform.instance().floatWindowExpanded(main));
    }

    @Test
    public void activityMode1ShowsTheEventAndSendsTheRewardForThisRole() {
        // Logging in before the button is shown lets row 4 open ActivityMode1 directly.
        Apps.login(host);
        FloatLayout layout = show();
        select(layout, 4);
        ActivityMode1 event = (ActivityMode1) Apps.shown(ActivityMode1.class);
        assertEquals("Weekend event", Apps.text(event, R.id.id_mosdk_activity_mode1_title));
        assertEquals("Get reward", Apps.text(event, R.id.id_mosdk_activity_mode1_goto_activity_btn));
        assertEquals("Log in on the weekend for a reward.", Apps.text(event, R.id.id_mosdk_activity_mode1_description_content_textview));
        // The event image is fetched in the background, so the test waits until the stub server
        // has seen that request.
        Apps.await(host, () -> server.requests().contains("/images/event.png"));

        RelativeLayout description = (RelativeLayout) event.findViewById(R.id.id_mosdk_activity_mode1_decription_view);
        // The description button toggles the description view between VISIBLE and GONE.
        event.findViewById(R.id.id_mosdk_activity_mode1_show_description_btn).performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        event.findViewById(R.id.id_mosdk_activity_mode1_show_description_btn).performClick();
        assertEquals(View.GONE, description.getVisibility());

        // Get reward sends a request carrying the role id and server id from the player data and
        // the event's id, then opens the event page in MOWebLoaderActivity.
        event.findViewById(R.id.id_mosdk_activity_mode1_goto_activity_btn).performClick();
        Apps.await(host, () -> server.requests().stream().anyMatch(r -> r.startsWith("/platform/activity/commonacitvity")
                && r.contains("gameUserId=r1") && r.contains("serverId=s1") && r.contains("activityId=ca1")));
        assertTrue(host.top() instanceof MOWebLoaderActivity);
        assertEquals("http://activity.platform.example:8800/pages/event.html",
                shadowOf((WebView) host.top().findViewById(R.id.mosdk_id_web_loader_activity)).getLastLoadedUrl());

        // Back finishes the event's activity and clears the flag with no step needed.
        event.onBackPressed();
        assertTrue(event.getActivity().isFinishing());
        assertFalse(MOPlatform.instance().floatWindowExpanded(main));
    }
}
