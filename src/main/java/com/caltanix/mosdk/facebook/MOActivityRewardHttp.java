/*
 * Sends a reward request for a platform activity and shows a loading indicator while it is sent.
 * It targets the common activity endpoint on a port read from a localized string resource. Unlike
 * ActivityRewardHttp, it includes the package name in the parameters. The response body is
 * ignored.
 */
package com.caltanix.mosdk.facebook;

import com.caltanix.mosdk.MOBaseHttp;
import com.caltanix.mosdk.MOLog;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.ui.MOActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MOActivityRewardHttp extends MOBaseHttp{
	private String host = PLATFORM_HOST;
	private String uri = "/platform/activity/commonacitvity";
	private int port = PLATFORM_PORT;
	private MOActivity activity;
	
	public MOActivityRewardHttp(MOActivity activity) {
		// The port read from "mosdk_login_port" replaces PLATFORM_PORT and must be set before
		// super.init receives it. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException from the constructor.
		port = Integer.parseInt(MOUtil.getLocalizedString(activity,"mosdk_login_port"));
		this.activity = activity;
		super.init(activity, host, port, uri);
	}

	public void request(String moAppID, String activityId, String packagename,String userId,String gameRole,String gameserver) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", moAppID);
		params.put("activityId", MOUtil.encodeURL(activityId));
		// The package name is sent URL-encoded under "package".
		params.put("package", MOUtil.encodeURL(packagename));
		params.put("userId", userId);
		params.put("gameUserId", MOUtil.encodeURL(gameRole));
		params.put("serverId", MOUtil.encodeURL(gameserver));
		// The loading indicator is shown before the request is sent, and no method in this class
		// hides it.
		activity.showLoading("");
		super.request(params);
	}

	@Override
	protected void onParseJson(int aRet, Object aObj) throws JSONException {
		MOLog.info("protected void onParseJson(int aRet, Object aObj) throws JSONException {");
		// The listener gets only the return code, with a null payload.
		getEventListener().onRequestFinish(aRet,null);
	}

}
