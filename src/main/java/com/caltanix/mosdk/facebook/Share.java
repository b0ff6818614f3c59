/*
 * Opens the Facebook screens and runs sharing and inviting through the Facebook SDK. show passes
 * this Share and the users to the form, so the form can call share and invite. share reports to
 * both the screen's listener and the platform's listener, while invite reports only to the
 * screen's listener.
 */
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
	/**
	 * Set by the Facebook screen, and must be set before share or invite runs, because both call
	 * it without checking for null.
	 */
	private MOFacebookListener mSnsListener;

	public void setFacebookSnsListener(MOFacebookListener aListener) {
		mSnsListener = aListener;
	}

	@Override
	public void showSnsView(Activity aActivity, MOUser aUser, MOGameUser aGameUser, Map<String, Object> aExtra) {
		show(aActivity, SnsViewForm.class, aUser, aGameUser);
	}

	@Override
	public void showActivityMode1View(Activity aActivity, MOUser aUser, MOGameUser aGameUser, Map<String, Object> aExtra) {
		// Uses the same argument keys as SnsViewForm, so ActivityMode1 receives the Share and the
		// users under those names.
		show(aActivity, ActivityMode1.class, aUser, aGameUser);
	}

	private void show(Activity aActivity, Class<? extends MOForm> aForm, MOUser aUser, MOGameUser aGameUser) {
		HashMap<String, Object> aArgs = new HashMap<>();
		aArgs.put(SnsViewForm.ARG_ASHARE, this);
		aArgs.put(SnsViewForm.ARG_AUSER, aUser);
		aArgs.put(SnsViewForm.ARG_AGAMEUSER, aGameUser);
		MOPlatform.instance().showForm(aActivity, aForm, aArgs);
	}

	public void share(MOActivity aActivity, Bundle aParams) {
		MOShareListener aListener = MOPlatform.instance().getShareListener();
		try {
			// true is reported as success and false as cancel, and an exception as error; the
			// screen's listener is told first, then the platform's listener if one is set.
			if (Facebook.share(aActivity, aParams)) {
				mSnsListener.onShareSuccess();
				if (aListener != null) {
					aListener.onShareSuccess();
				}
			} else {
				mSnsListener.onShareCancel();
				if (aListener != null) {
					aListener.onShareCancel();
				}
			}
		} catch (FacebookException e) {
			mSnsListener.onShareError();
			if (aListener != null) {
				aListener.onShareError();
			}
		}
	}

	public void invite(MOActivity aActivity, Bundle aParams) {
		try {
			List<String> aTo = Facebook.invite(aActivity, aParams);
			// A null list means the invite was cancelled; any list, even an empty one, counts as
			// success.
			if (aTo == null) {
				mSnsListener.onInviteCancel();
			} else {
				mSnsListener.onInviteSuccess(aTo);
			}
		} catch (FacebookException e) {
			mSnsListener.onInviteError(e);
		}
	}
}
