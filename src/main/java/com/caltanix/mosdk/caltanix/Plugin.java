/*
 * Turns the login screens' actions into requests to the platform server. login, register,
 * guestLogin and authLoginSuccess each build their parameters and pass them to account, which sets
 * up one MOBaseHttp request per call, shows the loading dialog and sends it. Third-party logins
 * start with authLogin, and initAuths gives the Facebook and Google auths the listener they report
 * to. The shared state is the MOPlatform singleton, which holds the user and the listeners, and
 * the "mosdk" preferences, which hold the device id and the last user name.
 */
package com.caltanix.mosdk.caltanix;

import android.content.SharedPreferences;

import com.caltanix.mosdk.MOAuth;
import com.caltanix.mosdk.MOAuthListener;
import com.caltanix.mosdk.MOBaseHttp;
import com.caltanix.mosdk.MOBaseHttpInterface;
import com.caltanix.mosdk.MOConstants;
import com.caltanix.mosdk.MOError;
import com.caltanix.mosdk.MOLoginListener;
import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOUser;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.ui.MOActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's own accounts: login, guest and third-party login, and joining, against the
 * platform server. An accepted login makes the answered user current, keeps its name for the next
 * login form, closes the login screens and calls loginSuccess; a refusal shows why and calls
 * loginFailure.
 */
public class Plugin implements MOConstants {
	/**
	 * Created on the first call to instance() and kept for the life of the process.
	 */
	private static Plugin mInstance;

	public static Plugin instance() {
		if (mInstance == null) {
			mInstance = new Plugin();
		}
		return mInstance;
	}

	public boolean isMOIconVisible() {
		// Only the exact value "Y" counts, so a missing setting (null) or "y" gives false.
		return "Y".equals(MOPlatform.instance().getValue("mosdk_mo_icon_visible"));
	}

	public boolean isAppIconInvisible() {
		return "Y".equals(MOPlatform.instance().getValue("mosdk_app_icon_invisible"));
	}

	public boolean isSettingInvisible() {
		return "Y".equals(MOPlatform.instance().getValue("mosdk_setting_invisible"));
	}

	public void initAuths(MOActivity aActivity, MOAuthListener aListener) {
		MOPlatform aPlatform = MOPlatform.instance();
		aPlatform.getAuth("auth.facebook").setListener(aListener);
		aPlatform.getAuth("auth.google").setListener(aListener);
	}

	public void authLogin(MOActivity aActivity, MOAuth aAuth) {
		aAuth.login(aActivity);
	}

	/** The service knows the user: the platform logs that third-party account in. */
	public void authLoginSuccess(MOActivity aActivity, MOAuth aAuth) {
		Map<String, String> aParams = new HashMap<>();
		// type goes as given, while the third-party id is URL-encoded like the account name.
		aParams.put("type", aAuth.authType());
		aParams.put("id", MOUtil.encodeURL(aAuth.authUserId()));
		account(aActivity, "/platform/account/third", aParams);
	}

	public void cancelLogin() {
		MOLoginListener aListener = MOPlatform.instance().getLoginListener();
		// With no login listener set, the cancel is not reported anywhere.
		if (aListener != null) {
			aListener.loginCancelled();
		}
	}

	public void login(MOActivity aActivity, String aName, String aPasswordDigest) {
		// aPasswordDigest is already the MD5 hex digest; JoinForm, for example, passes
		// MOUtil.digest of the typed password.
		account(aActivity, "/platform/account/login", credentials(aName, aPasswordDigest));
	}

	/** Registers the account, which the server then logs in. */
	public void register(MOActivity aActivity, String aName, String aPasswordDigest) {
		account(aActivity, "/platform/account/register", credentials(aName, aPasswordDigest));
	}

	/** Logs in this device's guest account. */
	public void guestLogin(MOActivity aActivity) {
		SharedPreferences aPrefs = aActivity.getSharedPreferences("mosdk", 0);
		String aDevice = aPrefs.getString("device", null);
		// The device id is made once with a random UUID and stored, so this device keeps the same
		// guest account across launches until the app's data is cleared.
		if (aDevice == null) {
			aDevice = UUID.randomUUID().toString();
			aPrefs.edit().putString("device", aDevice).apply();
		}
		HashMap<String, String> aParams = new HashMap<>();
		aParams.put("device", aDevice);
		account(aActivity, "/platform/account/guest", aParams);
	}

	private Map<String, String> credentials(String aName, String aPasswordDigest) {
		Map<String, String> aParams = new HashMap<>();
		aParams.put("name", MOUtil.encodeURL(aName));
		// The digest contains only hex digits, so unlike the name it is sent without encoding.
		aParams.put("password", aPasswordDigest);
		return aParams;
	}

	private void account(final MOActivity aActivity, String aUri, Map<String, String> aParams) {
		final MOPlatform aPlatform = MOPlatform.instance();
		MOBaseHttp aHttp = new MOBaseHttp() {
			@Override
			protected void onParseJson(int aRet, Object aObj) throws JSONException {
				JSONObject aAnswer = (JSONObject) aObj;
				// getString throws JSONException if id, name or token is missing, and then none of
				// the steps below run.
				MOUser aUser = new MOUser(aAnswer.getString("id"), aAnswer.getString("name"), aAnswer.getString("token"));
				// The user is set before the screens close and before loginSuccess, so the
				// listener already sees the new user as current.
				aPlatform.setUser(aUser);
				aActivity.getSharedPreferences("mosdk", 0).edit().putString("user.name", aUser.getName()).apply();
				// Closes every form and finishes the activity.
				aActivity.dismiss();
				MOLoginListener aListener = aPlatform.getLoginListener();
				if (aListener != null) {
					aListener.loginSuccess(aUser);
				}
			}
		};
		aHttp.init(aActivity, PLATFORM_HOST, PLATFORM_PORT, aUri);
		aHttp.setEventListener(new MOBaseHttpInterface() {
			@Override
			public void onRequestFinish(int aRet, Object aObj) {
			}

			@Override
			public void onRequestError(MOError aError) {
				MOUtil.infoMessage(aActivity, aError.getMessage());
				MOLoginListener aListener = aPlatform.getLoginListener();
				if (aListener != null) {
					aListener.loginFailure(aError);
				}
			}
		});
		// The static loading dialog, shown with empty text and not cancelable, replaces any dialog
		// already showing.
		aActivity.showLoading("");
		aHttp.request(aParams);
	}
}
