/*
 * Reports a Facebook share to the platform for a user and game account. All values except the user
 * id are URL-encoded. The response body is ignored, and the listener receives a null payload.
 */
package com.caltanix.mosdk.facebook;

import com.caltanix.mosdk.MOBaseHttp;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.ui.MOActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FacebookOnshareHttp  extends MOBaseHttp{

	public FacebookOnshareHttp(MOActivity aActivity) {
		super.init(aActivity, PLATFORM_HOST, PLATFORM_PORT, "/platform/activity/facebook/onshare");
	}
	
	public void request(String aUserId, String aUsername,MOGameUser mGameUser) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", aUserId);
		params.put("username", MOUtil.encodeURL(aUsername));
		params.put("gameuserid", MOUtil.encodeURL(mGameUser.getUserId()));
		params.put("serverid", MOUtil.encodeURL(mGameUser.getServerId()));
		params.put("locale", MOUtil.encodeURL(mGameUser.getLocale()));
		params.put("extra", MOUtil.encodeURL(mGameUser.getExtra()));
		
		super.request(params);
	}

	@Override
	protected void onParseJson(int aRet, Object aObj) throws JSONException {
		// Only aRet reaches the listener. aObj is not read.
		getEventListener().onRequestFinish(aRet,null);
	}

	
	
}
