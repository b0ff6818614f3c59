/*
 * Sends a reward request for a configured activity to the platform's common activity endpoint. The
 * request is built from a parameter map handed to MOBaseHttp. Two request forms exist, one keyed
 * by user and game-user details and one by app, activity and game ids. The parsed response is
 * ignored, and the listener is told of completion with a null payload.
 */
package com.caltanix.mosdk.activitymodes;

import com.caltanix.mosdk.MOBaseHttp;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.ui.MOActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ActivityRewardHttp extends MOBaseHttp {

	/**
	 * Host and port come from the inherited PLATFORM_HOST and PLATFORM_PORT values.
	 */
	public ActivityRewardHttp(MOActivity aActivity) {
		super.init(aActivity, PLATFORM_HOST, PLATFORM_PORT, "/platform/activity/commonacitvity");
	}

	/**
	 * userId goes in as given, while each other value is URL-encoded through MOUtil.encodeURL.
	 */
	public void request(String aUserId, String aUsername,MOGameUser mGameUser) 
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", aUserId);
		params.put("username", MOUtil.encodeURL(aUsername));
		params.put("gameUserId", MOUtil.encodeURL(mGameUser.getUserId()));
		params.put("serverId", MOUtil.encodeURL(mGameUser.getServerId()));
		params.put("locale", MOUtil.encodeURL(mGameUser.getLocale()));
		params.put("extra", MOUtil.encodeURL(mGameUser.getExtra()));
		super.request(params);

	}

	/**
	 *
	 * @param moAppID MOSDK申请的游戏Key
	 * @param activityId  活动Id
	 * @param packagename App包名（未发送）
	   @param userId 用户 id
	   @param gameRole 用户在游戏中的 id
	   @param gameserver 用户所在游戏服务器 id
	 */
	public void request(String moAppID, String activityId, String packagename,String userId,String gameRole,String gameserver){
		Map<String, String> params = new HashMap<String, String>();
		// app and userId are put in unencoded. activityId and the two game ids pass through
		// MOUtil.encodeURL.
		params.put("app", moAppID);
		params.put("activityId", MOUtil.encodeURL(activityId));
		params.put("userId", userId);
		params.put("gameUserId", MOUtil.encodeURL(gameRole));
		params.put("serverId", MOUtil.encodeURL(gameserver));
		super.request(params);
	}

	/**
	 * The response object is dropped, so callers only learn that the request finished and its aRet
	 * code.
	 */
	@Override
	protected void onParseJson(int aRet, Object aObj) throws JSONException 
	{
		 getEventListener().onRequestFinish(aRet,null);
	}

}
