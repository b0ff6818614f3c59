/*
 * Callbacks for the outcome of Facebook sharing and inviting, which Share reports to the screen
 * that set the listener.
 */
package com.caltanix.mosdk.facebook;

import com.facebook.FacebookException;

import java.util.List;

public interface MOFacebookListener {
	void onShareSuccess();

	void onShareError();

	void onShareCancel();

	void onInviteSuccess(List<String> aTo);

	void onInviteError(FacebookException aError);

	void onInviteCancel();
}
