/*
 * Fetches the Facebook like, share and invite activity definitions for a user and server from the
 * platform. onParseJson turns the response into three FacebookActivityData entries keyed "1", "2"
 * and "3". It passes that map to the listener's onRequestFinish.
 */
package com.caltanix.mosdk.facebook;

import com.caltanix.mosdk.MOBaseHttp;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.ui.MOActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivityHttp extends MOBaseHttp {
	
	public FacebookActivityHttp(MOActivity aActivity) {
		super.init(aActivity, PLATFORM_HOST, PLATFORM_PORT, "/platform/activity/facebook/activity");
	}

	public void request(String aUserId, String aUsername,MOGameUser mGameUser) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", aUserId);
		params.put("username", MOUtil.encodeURL(aUsername));
		params.put("serverid", MOUtil.encodeURL(mGameUser.getServerId()));
		super.request(params);		
	}
	
	/**
	 * 解析 "1"（like）、"2"（share）、"3"（invite）三项活动数据及 "fblike" 开关
	 */
	@Override
	protected void onParseJson(int aRet, Object aObj) throws JSONException {
		// Each JSONObject.get below throws JSONException for a missing key, which leaves this
		// method before the listener is called.
		JSONObject actData = (JSONObject)aObj;
		JSONObject likeList = (JSONObject)actData.get("1");
		JSONObject shareList = (JSONObject)actData.get("2");
		JSONObject inviteList = (JSONObject)actData.get("3");
		// Casting the fetched Object to int unboxes it as an Integer, so a non-integer "fblike"
		// value raises ClassCastException.
		int fbLikeOpen = (int) actData.get("fblike");
		
		HashMap<String,FacebookActivityData> activityData = new HashMap<String,FacebookActivityData>();
		
		
		FacebookActivityData likeData= new FacebookActivityData();
		likeData.parseJson(likeList);
		// Only the like entry carries the fblike switch. The share and invite entries are built
		// from their own lists alone.
		likeData.setFblikeOpen(fbLikeOpen);
		
		FacebookActivityData shareData= new FacebookActivityData();
		shareData.parseJson(shareList);
		FacebookActivityData inviteData= new FacebookActivityData();
		inviteData.parseJson(inviteList);
		activityData.put("1", likeData);
		activityData.put("2", shareData);
		activityData.put("3", inviteData);
		
		getEventListener().onRequestFinish(aRet,activityData);
	}

}
