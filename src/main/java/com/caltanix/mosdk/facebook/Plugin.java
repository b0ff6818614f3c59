/*
 * Reads the Facebook texts and links from the settings held by MOPlatform, looked up by fixed
 * "mosdk_facebook_" keys.
 */
package com.caltanix.mosdk.facebook;

import com.caltanix.mosdk.MOPlatform;

/**
 * The Facebook texts and links, from the synced settings.
 */
public class Plugin {
	private static Plugin mInstance;

	public static Plugin instance() {
		if (mInstance == null) {
			mInstance = new Plugin();
		}
		return mInstance;
	}

	private String value(String aKey) {
		// Read fresh on each call, so later changes to the settings are seen; a missing key gives
		// null.
		return MOPlatform.instance().getValue(aKey);
	}

	public String getAppLink() {
		return value("mosdk_facebook_app_link");
	}

	public String getShareTitle() {
		return value("mosdk_facebook_share_title");
	}

	public String getShareMessage() {
		return value("mosdk_facebook_share_message");
	}

	public String getShareImage() {
		return value("mosdk_facebook_share_image");
	}

	public String getShareURL() {
		return value("mosdk_facebook_share_url");
	}

	public String getInviteMessage() {
		return value("mosdk_facebook_invite_message");
	}
}
