/*
 * Checks the SDK's Facebook view, opened through the game's EnterFacebookShared after player1 logs
 * in and the player data is sent, across its Like, Share, Invite and Gift tabs. Helpers find the
 * view's header and footer buttons by position or text, click or touch them, and step the host.
 * They check the platform server's recorded requests by path and a piece of their query. Each test
 * sets Facebook's answer through Facebook.answer, and MOFacebookCache keeps state across openings,
 * so several tests close and reopen the view to check what it remembers.
 */
package com.caltanix.mosdk;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltanix.mosdk.caltanix.ui.LoginForm;
import com.caltanix.mosdk.caltanix.ui.UserCenterForm;
import com.caltanix.mosdk.facebook.MOFacebookCache;
import com.caltanix.mosdk.facebook.SnsViewForm;
import com.facebook.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookTest extends Launched {
    /**
     * The base of the page URLs that the web loader and outside links are expected to open.
     */
    private static final String HOST = "http://activity.platform.example:8800";
    /**
     * Set by open to the last SnsViewForm shown; the helpers read it, so open must run before
     * them.
     */
    private SnsViewForm view;

    /**
     * Every test starts logged in with FloatWindowTest.PLAYER sent, and later requests are checked
     * for its server and user ids.
     */
    @Before
    public void login() {
        Apps.login(host);
        main.SendPlayerExtendData(FloatWindowTest.PLAYER);
    }

    private void open() {
        main.EnterFacebookShared();
        host.step(Duration.ZERO);
        view = (SnsViewForm) Apps.shown(SnsViewForm.class);
        // The footer fills in only after the server answers, so a Like button appearing marks the
        // view as loaded.
        Apps.await(host, () -> button("Like") != null);
    }

    /**
     * Collects only direct Button children of the given parent, in layout order, so indices count
     * buttons only.
     */
    private List<Button> buttons(int parent) {
        ViewGroup group = (ViewGroup) view.findViewById(parent);
        List<Button> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button) {
                found.add((Button) group.getChildAt(i));
            }
        }
        return found;
    }

    /** The footer button with that text; the info button has none. */
    private Button button(String text) {
        for (Button button : buttons(R.id.mosdk_facebook_bottom_content)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        // Null lets open keep polling until the footer exists.
        return null;
    }

    /**
     * Header tabs are indexed from 0 in the order Like, Share, Invite, Gift.
     */
    private void tab(int index) {
        buttons(R.id.mosdk_facebook_header).get(index).performClick();
        host.step(Duration.ZERO);
    }

    /** A tap as a user makes it: a touch sent to the view's window at the target's centre. */
    private void touch(View target) {
        // The target's centre in window coordinates. Sending it to the dialog routes the tap
        // through its own touch handling rather than calling performClick.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make one tap; the final 0 is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        host.step(Duration.ZERO);
    }

    /**
     * True when any recorded request starts with the path and contains the part anywhere; an empty
     * part matches any request to the path.
     */
    private boolean requested(String path, String part) {
        return server.requests().stream().anyMatch(r -> r.startsWith(path) && r.contains(part));
    }

    @Test
    public void viewOpensWithItsTabsOnTheFirstAndClosesWithCloseAndBack() {
        open();
        List<String> titles = new ArrayList<>();
        for (Button tab : buttons(R.id.mosdk_facebook_header)) {
            titles.add(tab.getText().toString());
        }
        assertEquals(List.of("Like", "Share", "Invite", "Gift"), titles);
        assertTrue(requested("/platform/activity/facebook/activity", "serverid=s1"));
        // The float window is disabled before each close and must not be left expanded afterwards.
        MOPlatform.instance().disableFloatWindowToShow(main);
        touch(view.findViewById(R.id.mosdk_facebook_close));
        assertTrue(view.getActivity().isFinishing());
        assertFalse(MOPlatform.instance().floatWindowExpanded(main));

        open();
        MOPlatform.instance().disableFloatWindowToShow(main);
        // Back must destroy the view's activity, not just start finishing it, once the host has
        // stepped.
        view.onBackPressed();
        host.step(Duration.ZERO);
        assertTrue(view.getActivity().isDestroyed());
        assertFalse(MOPlatform.instance().floatWindowExpanded(main));
    }

    @Test
    public void likeOpensTheAppLinkAndReportsTheLike() {
        open();
        button("Like").performClick();
        host.step(Duration.ZERO);
        assertEquals(HOST + "/pages/facebook.html",
                shadowOf((WebView) host.top().findViewById(R.id.mosdk_id_web_loader_activity)).getLastLoadedUrl());
        // The like report goes out in the background; likenum=2 is checked only after it has
        // arrived.
        Apps.await(host, () -> requested("/platform/activity/facebook/onlike", "gameuserid=r1"));
        assertTrue(requested("/platform/activity/facebook/onlike", "likenum=2"));
        // The like is recorded in MOFacebookCache and read back here through checkRed.
        assertTrue(MOFacebookCache.checkRed(main, 0, 1));
    }

    @Test
    public void shareShowsTheAdAndSharesThroughFacebook() {
        open();
        tab(1);
        View loading = view.findViewById(R.id.mosdk_id_img);
        // The loading image turns invisible once the ad has loaded, and sharing starts only after
        // that.
        Apps.await(host, () -> loading.getVisibility() == View.INVISIBLE);
        // Apps.server reset Facebook to answer cancel; from here shares succeed.
        Facebook.answer("success");
        button("Share").performClick();
        assertTrue(Apps.logged("Facebook", "share Bundle[{"));
        Apps.await(host, () -> "Done!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requested("/platform/activity/facebook/onshare", "serverid=s1"));
        view.findViewById(R.id.mosdk_id_ad).performClick();
        host.step(Duration.ZERO);
        // The ad link opens outside the app, so it is the first entry in host.outside.
        assertEquals(HOST + "/pages/share-ad.html", host.outside().get(0).getDataString());

        view.findViewById(R.id.mosdk_facebook_close).performClick();
        host.step(Duration.ZERO);
        open();
        tab(1);
        View cached = view.findViewById(R.id.mosdk_id_img);
        Apps.await(host, () -> cached.getVisibility() == View.INVISIBLE);
        // Reopening shows the ad again, but its image was fetched only once, so it is kept across
        // openings.
        assertEquals(1, server.requests().stream().filter(r -> r.equals("/images/fbshare.png")).count());
    }

    @Test
    public void cancelledAndFailedSharesShowTheirTexts() {
        List<String> heard = new ArrayList<>();
        MOPlatform.instance().setShareListener(new MOShareListener() {
            public void onShareSuccess() {
                heard.add("success");
            }

            public void onShareError() {
                heard.add("error");
            }

            public void onShareCancel() {
                heard.add("cancel");
            }
        });
        open();
        tab(1);
        // Apps.server left Facebook answering cancel, so the first share is cancelled.
        button("Share").performClick();
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        Facebook.answer("error");
        button("Share").performClick();
        // The failure toast ends in a space, and the assertion keeps it.
        assertEquals("Failed ", ShadowToast.getTextOfLatestToast());
        // The share listener hears each outcome in order, and neither outcome reports a share to
        // the server.
        assertEquals(List.of("cancel", "error"), heard);
        assertFalse(requested("/platform/activity/facebook/onshare", ""));
    }

    @Test
    public void inviteListsTheRewardsAndReportsTheInvited() {
        open();
        tab(2);
        // Rows are reached from a known child: the target text's grandparent is the list holding
        // one row per reward.
        ViewGroup rows = (ViewGroup) ((ViewGroup) view.findViewById(R.id.mosdk_facebook_invite_detail_target).getParent()).getParent();
        assertEquals(2, rows.getChildCount());
        String[][] expected = {{"Invite 1 friends", "50 gems"}, {"Invite 5 friends", "300 gems"}};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.mosdk_facebook_invite_detail_target)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.mosdk_facebook_invite_detail_content)).getText().toString());
            assertEquals("Invite", ((Button) row.findViewById(R.id.mosdk_facebook_invite_detail_button)).getText().toString());
        }
        ProgressBar bar = view.findViewById(R.id.mosdk_facebook_progressBar);
        // 3 of 10 invites fills the bar to 30.
        assertEquals(30, bar.getProgress());
        assertEquals("3/10", Apps.text(view, R.id.mosdk_facebook_progressBar_text));
        View count = view.findViewById(R.id.mosdk_facebook_progressBar_text);
        // Layout check: the count must start at or after the bar's right edge and end at or before
        // the Close button's left edge.
        int[] barAt = new int[2], countAt = new int[2], closeAt = new int[2];
        bar.getLocationInWindow(barAt);
        count.getLocationInWindow(countAt);
        view.findViewById(R.id.mosdk_facebook_close).getLocationInWindow(closeAt);
        assertTrue("the count reads beside the bar, clear of Close",
                countAt[0] >= barAt[0] + bar.getWidth() && countAt[0] + count.getWidth() <= closeAt[0]);

        // The answer lists the invited friends f1 and f2, which the report joins with a comma.
        Facebook.answer("success", "f1", "f2");
        rows.getChildAt(1).findViewById(R.id.mosdk_facebook_invite_detail_button).performClick();
        assertEquals("Done!", ShadowToast.getTextOfLatestToast());
        Apps.await(host, () -> requested("/platform/activity/facebook/oninvite", "inviteto=f1,f2"));
    }

    @Test
    public void invitesCountForTheAccountThatSentThemOnly() {
        open();
        tab(2);
        Facebook.answer("success", "f1", "f2");
        // findViewById returns the first row's Invite button.
        view.findViewById(R.id.mosdk_facebook_invite_detail_button).performClick();
        Apps.await(host, () -> requested("/platform/activity/facebook/oninvite", "inviteto=f1,f2"));
        touch(view.findViewById(R.id.mosdk_facebook_close));
        open();
        tab(2);
        // The two invited friends raise this account's count from 3 to 5.
        assertEquals("5/10", Apps.text(view, R.id.mosdk_facebook_progressBar_text));
        touch(view.findViewById(R.id.mosdk_facebook_close));

        main.Logout();
        host.step(Duration.ZERO);
        // Logs out through the user centre, then logs in as a guest, which is a different account.
        Apps.shown(UserCenterForm.class).findViewById(R.id.mosdk_id_uc_logout).performClick();
        main.Login("", "");
        host.step(Duration.ZERO);
        Apps.shown(LoginForm.class).findViewById(R.id.mosdk_third_lib_login_imageButton_2).performClick();
        Apps.await(host, () -> MOPlatform.instance().logined());
        open();
        tab(2);
        // The guest account sees 3 again, so the two invites count only for player1.
        assertEquals("3/10", Apps.text(view, R.id.mosdk_facebook_progressBar_text));
    }

    @Test
    public void model1SendsTheRewardAndOpensItsLinkAndInfoShowsItsDescription() {
        open();
        tab(3);
        button("Claim").performClick();
        host.step(Duration.ZERO);
        assertEquals(HOST + "/pages/model1.html",
                shadowOf((WebView) host.top().findViewById(R.id.mosdk_id_web_loader_activity)).getLastLoadedUrl());
        Apps.await(host, () -> requested("/platform/activity/commonacitvity", "activityId=m1")
                && requested("/platform/activity/commonacitvity", "package=com.cyrovio.xjlnxweb"));

        // The info button is the footer button with empty text.
        button("").performClick();
        View description = view.findViewById(R.id.mosdk_facebook_des_content);
        assertEquals("Claim a daily gift.", ((TextView) description).getText().toString());
        ((View) description.getParent()).performClick();
        assertNull(view.findViewById(R.id.mosdk_facebook_des_content));
    }

    @Test
    public void seenTabsAreKeptAcrossOpenings() {
        open();
        tab(1);
        // The stored value is expected to go from 3 to 7 once the Invite tab is seen on a second
        // opening, so seen tabs are kept.
        assertEquals(3, MOFacebookCache.getCache(main, "caltanix_facebook_red"));
        view.findViewById(R.id.mosdk_facebook_close).performClick();
        host.step(Duration.ZERO);
        open();
        assertNotNull(button("Like"));
        tab(2);
        assertEquals(7, MOFacebookCache.getCache(main, "caltanix_facebook_red"));
    }
}
