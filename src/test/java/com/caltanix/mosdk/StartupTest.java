/*
 * Checks what the app logs and shows while it starts, with the stub server set up per test before
 * the app runs. Tests that must see the progress form while it is up use Apps.launch and poll with
 * Apps.await; the rest use Apps.start and assert right after it. Covered are init success and
 * failure lines, the ad shown during sync, the two update tip styles and the announcement dialog's
 * tabs.
 */
package com.caltanix.mosdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;

import com.caltanix.mosdk.run.Host;
import com.caltanix.mosdk.stub.PlatformServer;
import com.caltanix.mosdk.ui.MOProgressForm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Base of the stub server's pages; links the app opens outside itself appear in
     * host.outside(), whose data strings are compared against pages under this base.
     */
    private static final String HOST = "http://activity.platform.example:8800";
    private PlatformServer server;

    @Before
    public void setUp() {
        // A fresh server per test, so each test's settings and ad are in place before the app
        // starts.
        server = Apps.server();
    }

    @Test
    public void launchReportsInitSuccess() {
        // Apps.start returns after start-up, so the success line is already logged.
        assertEquals("com.cyrovio.xjlnxweb.MainActivity", Apps.start().top().getClass().getName());
        assertTrue(Apps.logged("--------", "MOSDK initSuccess"));
    }

    @Test
    public void refusedSyncReportsInitFailureWithTheProgressDesc() {
        // With the server refusing, sync fails and the failure is logged under both tags, the
        // MOSDK line carrying the progress description.
        server.refuse(true);
        Apps.start();
        assertTrue(Apps.logged("--------", "MOSDK initFailure"));
        assertTrue(Apps.logged("MOSDK", "initFailure: Sync failed!"));
    }

    @Test
    public void adWithDurationShowsProgressFormUntilSyncAndDurationAreDone() {
        // From the test names, the second argument is the ad's duration and the third makes it a
        // redirect.
        server.ad("sync", 2, false);
        Host host = Apps.launch();
        Apps.await(host, () -> Apps.shown(MOProgressForm.class) != null);
        MOProgressForm form = (MOProgressForm) Apps.shown(MOProgressForm.class);
        // Init is not reported while the form is up; once sync and the duration are done the form
        // is hidden, its activity finishes and no link has been opened.
        assertFalse(Apps.logged("--------", "MOSDK init"));
        Apps.await(host, () -> Apps.logged("--------", "MOSDK initSuccess"));
        assertFalse(form.isShowing());
        assertTrue(form.getActivity().isFinishing());
        assertTrue(host.outside().isEmpty());
    }

    @Test
    public void tapOnProgressAdDismissesItAndOpensTheLink() {
        server.ad("sync", 30, false);
        Host host = Apps.launch();
        Apps.await(host, () -> Apps.shown(MOProgressForm.class) != null);
        MOProgressForm form = (MOProgressForm) Apps.shown(MOProgressForm.class);
        // A tap on the ad finishes the form at once and opens the ad page outside, and init still
        // completes afterwards.
        form.findViewById(R.id.mosdk_id_progress_ad).performClick();
        host.step(Duration.ZERO);
        assertTrue(form.getActivity().isFinishing());
        assertEquals(HOST + "/pages/ad.html", host.outside().get(0).getDataString());
        Apps.await(host, () -> Apps.logged("--------", "MOSDK initSuccess"));
    }

    @Test
    public void settingsBeforeTheAdStillEndTheProgressFormAndReportInit() {
        // settingsFirst sends settings before the ad; a null app name makes them invalid, and the
        // form is still hidden after the failure.
        server.settingsFirst(true);
        server.setting("mosdk_app_name", null);
        server.ad("sync", 1, false);
        Host host = Apps.launch();
        Apps.await(host, () -> Apps.logged("MOSDK", "initFailure: Invalid settings!"));
        assertFalse(Apps.shown(MOProgressForm.class).isShowing());
    }

    @Test
    public void redirectAdWithoutDurationOpensItsLink() {
        // A redirect ad with zero duration opens its link and start-up still ends in success.
        server.ad("sync", 0, true);
        Host host = Apps.start();
        assertTrue(Apps.logged("--------", "MOSDK initSuccess"));
        assertEquals(HOST + "/pages/ad.html", host.outside().get(0).getDataString());
    }

    @Test
    public void noAdInfoStillReportsInit() {
        // With -1, no progress form is shown and start-up still reports success.
        server.ad("sync", -1, false);
        Apps.start();
        assertTrue(Apps.logged("--------", "MOSDK initSuccess"));
        assertNull(Apps.shown(MOProgressForm.class));
    }

    @Test
    public void tipsAlertShowsTextsAndOkOpensTheLink() {
        // The tips logic shows a plain AlertDialog; OK opens the update page and no announcement
        // follows.
        server.setting("mosdk_tip_logic_type", "tips");
        Host host = Apps.start();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(alert).getTitle().toString());
        assertEquals("A new version is out.", shadowOf(alert).getMessage().toString());
        assertEquals("Later", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step(Duration.ZERO);
        assertEquals(HOST + "/pages/update.html", host.outside().get(0).getDataString());
        assertNull(Apps.shown(DLAnnouncementDialog.class));
    }

    @Test
    public void updateTipCannotBeClosedAndOkOpensTheLink() {
        // The update logic shows DLTipDialog instead: back, an outside touch and OK all leave it
        // showing, while OK still opens the update page.
        server.setting("mosdk_tip_logic_type", "update");
        Host host = Apps.start();
        DLTipDialog tip = (DLTipDialog) Apps.shown(DLTipDialog.class);
        assertEquals("New version", Apps.text(tip, R.id.id_mosdk_u_tip_title_textView));
        assertEquals("A new version is out.", Apps.text(tip, R.id.id_mosdk_u_tip_content_textView));
        assertEquals("Update", Apps.text(tip, R.id.id_mosdk_u_tip_ok_button));
        tip.onBackPressed();
        assertFalse(shadowOf(tip).isCancelableOnTouchOutside());
        tip.findViewById(R.id.id_mosdk_u_tip_ok_button).performClick();
        host.step(Duration.ZERO);
        assertTrue(tip.isShowing());
        assertEquals(HOST + "/pages/update.html", host.outside().get(0).getDataString());
    }

    @Test
    public void announcementTabsShowTheirContentAndCloseReenablesTheMenu() {
        // With default settings start-up ends on the announcement dialog; tabs are ListView rows
        // laid out after a step, and clicking one swaps the content text and gives only that tab
        // the selected background.
        Host host = Apps.start();
        DLAnnouncementDialog dialog = (DLAnnouncementDialog) Apps.shown(DLAnnouncementDialog.class);
        assertEquals("Announcement", Apps.text(dialog, R.id.mosdk_id_announcement_form_headr_title_textview));
        assertEquals("Welcome to the new season.", Apps.text(dialog, R.id.mosdk_id_announcement_content_texview));
        ListView tabs = (ListView) dialog.findViewById(R.id.mosdk_id_announcement_content_items_listview);
        host.step(Duration.ZERO);
        assertEquals(2, tabs.getChildCount());
        Button events = (Button) tabs.getChildAt(1).findViewById(R.id.announcement_content_button_id);
        assertEquals("Events", events.getText().toString());
        events.performClick();
        assertEquals("Double rewards this weekend.", Apps.text(dialog, R.id.mosdk_id_announcement_content_texview));
        assertEquals(R.drawable.mosdk_announcement_form_content_selected_item_bg, shadowOf(events.getBackground()).getCreatedFromResId());
        Button news = (Button) tabs.getChildAt(0).findViewById(R.id.announcement_content_button_id);
        assertEquals(R.drawable.mosdk_announcement_form_content_normal_item_bg, shadowOf(news.getBackground()).getCreatedFromResId());

        // Disabling the float window first shows that closing the dialog turns expansion off
        // again.
        MOPlatform.instance().disableFloatWindowToShow(host.top());
        dialog.findViewById(R.id.mosdk_id_announcement_form_header_close_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(MOPlatform.instance().floatWindowExpanded(host.top()));
    }

    @Test
    public void tabBelowTheVisibleRowsShowsItsContent() {
        // Sixteen tabs are more than the ListView lays out, so it has fewer than 16 children;
        // content_1 belongs to the second tab, the row at child index 1.
        server.setting("mosdk_announcement_items", "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p");
        server.setting("mosdk_announcement_content_1", "second");
        Host host = Apps.start();
        DLAnnouncementDialog dialog = (DLAnnouncementDialog) Apps.shown(DLAnnouncementDialog.class);
        ListView tabs = (ListView) dialog.findViewById(R.id.mosdk_id_announcement_content_items_listview);
        host.step(Duration.ZERO);
        assertTrue(tabs.getChildCount() < 16);
        tabs.getChildAt(1).findViewById(R.id.announcement_content_button_id).performClick();
        assertEquals("second", Apps.text(dialog, R.id.mosdk_id_announcement_content_texview));
    }
}
