/*
 * Drives the SDK's account flows in the launched app through its login, join and user-centre
 * dialogs. It checks toasts, the requests the platform server recorded, the SDK's current user and
 * the lines logged to Unity. Each test resets the server in setUp, then either starts the app
 * itself or lets openLogin start it on first use. Host.step runs the main thread so that dialogs
 * and activities appear. Apps.await polls until a logged line shows that work running off the
 * test's thread has finished.
 */
package com.caltanix.mosdk;

import android.view.View;
import android.widget.TextView;

import com.caltanix.mosdk.caltanix.ui.JoinForm;
import com.caltanix.mosdk.caltanix.ui.LoginForm;
import com.caltanix.mosdk.caltanix.ui.UserCenterForm;
import com.caltanix.mosdk.run.Host;
import com.caltanix.mosdk.stub.PlatformServer;
import com.cyrovio.xjlnxweb.MainActivity;
import com.facebook.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private PlatformServer server;
    /**
     * Null until start runs; openLogin uses this to start the app only once per test.
     */
    private Host host;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Apps.server();
    }

    private void start() {
        host = Apps.start();
        main = (MainActivity) host.top();
    }

    /**
     * Calling the game's Login with empty credentials brings up the form. The zero step lets the
     * form show before the last shown LoginForm is read.
     */
    private LoginForm openLogin() {
        if (host == null) {
            start();
        }
        main.Login("", "");
        host.step(Duration.ZERO);
        return (LoginForm) Apps.shown(LoginForm.class);
    }

    /**
     * Login counts as done only once Unity has been sent the successful login notice, which comes
     * after the server answers, hence the wait.
     */
    private void loggedIn() {
        Apps.await(host, () -> Apps.logged("Unity", "KKAndroidSdkMgr.LoginNotify(Successful)"));
    }

    @Test
    public void loginChecksAccountAndPasswordBeforeAsking() {
        LoginForm form = openLogin();
        // Each row is account, password and the expected toast; "ab" has 2 characters, under the
        // 4-character minimum the message states.
        String[][] cases = {{"", "x", "Please enter your account."},
                {"ab", "x", "An account is 4 to 20 letters, digits or underscores."},
                {"player1", "", "Please enter your password."}};
        for (String[] c : cases) {
            Apps.type(form, c[0], c[1]);
            form.findViewById(R.id.mosdk_id_login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(form.isShowing());
        // None of the three cases may reach the server: the form refuses them itself.
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("/platform/account")));
    }

    @Test
    public void rightLoginMakesTheUserCurrentAndTellsUnity() {
        LoginForm form = openLogin();
        Apps.type(form, "player1", "secret1");
        form.findViewById(R.id.mosdk_id_login).performClick();
        loggedIn();
        // The password parameter must carry the fixed 32-character hex value, and the typed text
        // must appear nowhere in the request.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/platform/account/login")
                && r.contains("password=e5e86212b9af265ceaa0d65f329d0f32") && !r.contains("secret1")));
        MOUser user = MOPlatform.instance().getUser();
        assertEquals("player1", user.getName());
        // Both the game's Uid and SdkUid getters report the SDK user's ID.
        assertEquals(user.getID(), main.GetUid());
        assertEquals(user.getID(), main.GetSdkUid());
        assertEquals(user.getToken(), main.GetToken());
        // A successful login finishes the activity that hosts the form.
        assertTrue(form.getActivity().isFinishing());
        // The test also waits for the product request that follows login to succeed.
        Apps.await(host, () -> Apps.logged("--------", "requestProductsSuccess:"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginForm form = openLogin();
        Apps.type(form, "player1", "nope");
        form.findViewById(R.id.mosdk_id_login).performClick();
        // A refused login is logged as a failure, and the form stays open for another try.
        Apps.await(host, () -> Apps.logged("--------", "MO loginFailure"));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(MOPlatform.instance().logined());
        assertTrue(form.isShowing());
    }

    @Test
    public void joinRegistersTheAccountAndLogsItIn() {
        LoginForm login = openLogin();
        login.findViewById(R.id.mosdk_id_join).performClick();
        JoinForm join = (JoinForm) Apps.shown(JoinForm.class);
        // Opening the join form hides the login form.
        assertFalse(login.isShowing());
        Apps.type(join, "player1", "other");
        join.findViewById(R.id.mosdk_id_join).performClick();
        // Registering an existing name ends in the same logged failure as a wrong password but
        // with its own toast, and the join form stays open for a second try.
        Apps.await(host, () -> Apps.logged("--------", "MO loginFailure"));
        assertEquals("The account player1 exists already", ShadowToast.getTextOfLatestToast());

        Apps.type(join, "newcomer", "pass1");
        join.findViewById(R.id.mosdk_id_join).performClick();
        loggedIn();
        assertEquals("newcomer", MOPlatform.instance().getUser().getName());
    }

    @Test
    public void thirdPartySlotsFollowTheSetting() {
        // With "fb,gt" the test expects Facebook in slot 0, Guest in slot 2 and slot 1 invisible.
        server.setting("mosdk_third_libs_login", "fb,gt");
        LoginForm form = openLogin();
        assertEquals("Facebook", slotTitle(form, 0));
        assertEquals(View.INVISIBLE, form.findViewById(R.id.mosdk_third_lib_login_textView_1).getVisibility());
        assertEquals("Guest", slotTitle(form, 2));
    }

    /**
     * Any slot other than 0 reads slot 2's view, so slot 1 cannot be read here; the title must
     * also be visible.
     */
    private static String slotTitle(LoginForm form, int slot) {
        TextView title = (TextView) form.findViewById(slot == 0 ? R.id.mosdk_third_lib_login_textView_0 : R.id.mosdk_third_lib_login_textView_2);
        assertEquals(View.VISIBLE, title.getVisibility());
        return title.getText().toString();
    }

    @Test
    public void guestLoginGivesThisDeviceItsGuestAccount() {
        LoginForm form = openLogin();
        // With no setting made, slot 2 is expected to be the guest slot.
        assertEquals("Guest", slotTitle(form, 2));
        form.findViewById(R.id.mosdk_third_lib_login_imageButton_2).performClick();
        loggedIn();
        assertTrue(MOPlatform.instance().getUser().getName().startsWith("guest-"));
    }

    @Test
    public void facebookLoginLogsTheServiceAccountIn() {
        // Set before the form opens, so Facebook sign-in answers with this id; the user name joins
        // "facebook-" and the id.
        Facebook.signInAs("fb-42");
        LoginForm form = openLogin();
        form.findViewById(R.id.mosdk_third_lib_login_imageButton_0).performClick();
        loggedIn();
        assertEquals("facebook-fb-42", MOPlatform.instance().getUser().getName());
    }

    @Test
    public void cancelledGoogleSignInKeepsTheForm() {
        LoginForm form = openLogin();
        // Apps.server set no Google account, so sign-in ends without one; the form must stay and
        // no account request may go out.
        form.findViewById(R.id.mosdk_third_lib_login_imageButton_1).performClick();
        host.step(Duration.ofMillis(100));
        assertTrue(form.isShowing());
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("/platform/account")));
    }

    @Test
    public void closeDismissesTheFormAndCancelsTheLogin() {
        LoginForm form = openLogin();
        // An array element lets the anonymous listener set it. The wrapper still forwards the
        // cancel to the game's own listener so the app's flow goes on unchanged.
        boolean[] cancelled = {false};
        MOLoginListener game = MOPlatform.instance().getLoginListener();
        MOPlatform.instance().setLoginListener(new MOLoginListener() {
            public void loginSuccess(MOUser user) {
            }

            public void loginCancelled() {
                cancelled[0] = true;
                game.loginCancelled();
            }

            public void loginFailure(MOError error) {
            }
        });
        form.findViewById(R.id.mosdk_id_close).performClick();
        assertTrue(form.getActivity().isFinishing());
        assertTrue(cancelled[0]);
    }

    @Test
    public void logoutGoesThroughTheUserCentreWhileLoggedIn() {
        // Logout while nobody is logged in opens no user centre.
        start();
        main.Logout();
        host.step(Duration.ZERO);
        assertNull(Apps.shown(UserCenterForm.class));

        LoginForm form = openLogin();
        // The account field is empty before any login, and after a logout it holds the last
        // account name.
        assertEquals("", Apps.text(form, R.id.mosdk_et_user));
        Apps.type(form, "player1", "secret1");
        form.findViewById(R.id.mosdk_id_login).performClick();
        loggedIn();
        main.Logout();
        host.step(Duration.ZERO);
        UserCenterForm centre = (UserCenterForm) Apps.shown(UserCenterForm.class);
        assertEquals("player1", Apps.text(centre, R.id.mosdk_id_uc_name));
        centre.findViewById(R.id.mosdk_id_uc_logout).performClick();
        assertFalse(MOPlatform.instance().logined());
        assertTrue(Apps.logged("Unity", "KKAndroidSdkMgr.LogoutNotify(Successful)"));
        // Lets the user-centre activity finish before the login form is opened again.
        host.step(Duration.ZERO);
        assertEquals("player1", Apps.text(openLogin(), R.id.mosdk_et_user));
    }
}
