package com.caltanix.mosdk.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOShare;
import com.caltanix.mosdk.MOShareListener;
import com.caltanix.mosdk.MOUser;
import com.caltanix.mosdk.activitymodes.ActivityMode1;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;
import com.facebook.Facebook;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facebook share: the SDK's Facebook screens, and sharing and inviting through Facebook. Results
 * go to the screen's MOFacebookListener; share results also to the platform's MOShareListener.
 */
public class Share implements MOShare {
    private MOFacebookListener snsListener;

    public void setFacebookSnsListener(MOFacebookListener listener) {
        snsListener = listener;
    }

    @Override
    public void showSnsView(Activity activity, MOUser user, MOGameUser gameUser, Map<String, Object> extra) {
        show(activity, SnsViewForm.class, user, gameUser);
    }

    @Override
    public void showActivityMode1View(Activity activity, MOUser user, MOGameUser gameUser, Map<String, Object> extra) {
        show(activity, ActivityMode1.class, user, gameUser);
    }

    private void show(Activity activity, Class<? extends MOForm> form, MOUser user, MOGameUser gameUser) {
        HashMap<String, Object> args = new HashMap<>();
        args.put(SnsViewForm.ARG_ASHARE, this);
        args.put(SnsViewForm.ARG_AUSER, user);
        args.put(SnsViewForm.ARG_AGAMEUSER, gameUser);
        MOPlatform.instance().showForm(activity, form, args);
    }

    public void share(MOActivity activity, Bundle params) {
        MOShareListener listener = MOPlatform.instance().getShareListener();
        try {
            if (Facebook.share(activity, params)) {
                snsListener.onShareSuccess();
                if (listener != null) {
                    listener.onShareSuccess();
                }
            } else {
                snsListener.onShareCancel();
                if (listener != null) {
                    listener.onShareCancel();
                }
            }
        } catch (FacebookException e) {
            snsListener.onShareError();
            if (listener != null) {
                listener.onShareError();
            }
        }
    }

    public void invite(MOActivity activity, Bundle params) {
        try {
            List<String> to = Facebook.invite(activity, params);
            if (to == null) {
                snsListener.onInviteCancel();
            } else {
                snsListener.onInviteSuccess(to);
            }
        } catch (FacebookException e) {
            snsListener.onInviteError(e);
        }
    }
}
