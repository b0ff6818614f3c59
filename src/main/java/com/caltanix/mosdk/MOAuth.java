package com.caltanix.mosdk;

import android.app.Activity;

import com.facebook.Facebook;
import com.google.android.gms.auth.GoogleSignIn;

/**
 * A third-party sign-in ("facebook" or "google"). login asks the service for its account and
 * tells the listener; authUserId is the account id it answered with.
 */
public class MOAuth {
    private final String type;
    private String userId;
    private MOAuthListener listener;

    public MOAuth(String type) {
        this.type = type;
    }

    public String authType() {
        return type;
    }

    public String authUserId() {
        return userId;
    }

    public void setListener(MOAuthListener listener) {
        this.listener = listener;
    }

    public void login(Activity activity) {
        userId = "facebook".equals(type) ? Facebook.logIn(activity) : GoogleSignIn.signIn(activity);
        if (listener == null) {
            MOLog.info("MOAuth.login: no listener");
        } else if (userId == null) {
            listener.authLoginCancelled(this);
        } else {
            listener.authLoginSuccess(this);
        }
    }
}
