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
    private static Plugin instance;

    public static Plugin instance() {
        if (instance == null) {
            instance = new Plugin();
        }
        return instance;
    }

    public boolean isMOIconVisible() {
        return "Y".equals(MOPlatform.instance().getValue("mosdk_mo_icon_visible"));
    }

    public boolean isAppIconInvisible() {
        return "Y".equals(MOPlatform.instance().getValue("mosdk_app_icon_invisible"));
    }

    public boolean isSettingInvisible() {
        return "Y".equals(MOPlatform.instance().getValue("mosdk_setting_invisible"));
    }

    public void initAuths(MOActivity activity, MOAuthListener listener) {
        MOPlatform platform = MOPlatform.instance();
        platform.getAuth("auth.facebook").setListener(listener);
        platform.getAuth("auth.google").setListener(listener);
    }

    public void authLogin(MOActivity activity, MOAuth auth) {
        auth.login(activity);
    }

    /** The service knows the user: the platform logs that third-party account in. */
    public void authLoginSuccess(MOActivity activity, MOAuth auth) {
        Map<String, String> params = new HashMap<>();
        params.put("type", auth.authType());
        params.put("id", MOUtil.encodeURL(auth.authUserId()));
        account(activity, "/platform/account/third", params);
    }

    public void cancelLogin() {
        MOLoginListener listener = MOPlatform.instance().getLoginListener();
        if (listener != null) {
            listener.loginCancelled();
        }
    }

    public void login(MOActivity activity, String name, String passwordDigest) {
        account(activity, "/platform/account/login", credentials(name, passwordDigest));
    }

    /** Registers the account, which the server then logs in. */
    public void register(MOActivity activity, String name, String passwordDigest) {
        account(activity, "/platform/account/register", credentials(name, passwordDigest));
    }

    /** Logs in this device's guest account. */
    public void guestLogin(MOActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("mosdk", 0);
        String device = prefs.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            prefs.edit().putString("device", device).apply();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("device", device);
        account(activity, "/platform/account/guest", params);
    }

    private Map<String, String> credentials(String name, String passwordDigest) {
        Map<String, String> params = new HashMap<>();
        params.put("name", MOUtil.encodeURL(name));
        params.put("password", passwordDigest);
        return params;
    }

    private void account(final MOActivity activity, String uri, Map<String, String> params) {
        final MOPlatform platform = MOPlatform.instance();
        MOBaseHttp http = new MOBaseHttp() {
            @Override
            protected void onParseJson(int ret, Object data) throws JSONException {
                JSONObject answer = (JSONObject) data;
                MOUser user = new MOUser(answer.getString("id"), answer.getString("name"), answer.getString("token"));
                platform.setUser(user);
                activity.getSharedPreferences("mosdk", 0).edit().putString("user.name", user.getName()).apply();
                activity.dismiss();
                MOLoginListener listener = platform.getLoginListener();
                if (listener != null) {
                    listener.loginSuccess(user);
                }
            }
        };
        http.init(activity, PLATFORM_HOST, PLATFORM_PORT, uri);
        http.setEventLister(new MOBaseHttpInterface() {
            @Override
            public void onRequestFinish(int ret, Object obj) {
            }

            @Override
            public void onRequestError(MOError error) {
                MOUtil.infoMessage(activity, error.getMessage());
                MOLoginListener listener = platform.getLoginListener();
                if (listener != null) {
                    listener.loginFailure(error);
                }
            }
        });
        activity.showLoading("");
        http.request(params);
    }
}
