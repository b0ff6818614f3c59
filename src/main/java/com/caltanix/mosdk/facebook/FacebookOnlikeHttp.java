/*
 * Reports a Facebook like, with its count, to the platform for a user and game account. The
 * response's "list" array of reward ids is converted to a List<Integer> and passed to
 * onRequestFinish. Parse problems are turned into onRequestError calls.
 */
package com.caltanix.mosdk.facebook;

import com.caltanix.mosdk.MOBaseHttp;
import com.caltanix.mosdk.MOError;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOLog;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.ui.MOActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookOnlikeHttp extends MOBaseHttp{

	public FacebookOnlikeHttp(MOActivity aActivity) {
		super.init(aActivity, PLATFORM_HOST, PLATFORM_PORT, "/platform/activity/facebook/onlike");
	}
	
	public void request(String aUserId, String aUsername,MOGameUser mGameUser,int likenum) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", aUserId);
		params.put("username", MOUtil.encodeURL(aUsername));
		params.put("gameuserid", MOUtil.encodeURL(mGameUser.getUserId()));	
		params.put("serverid", MOUtil.encodeURL(mGameUser.getServerId()));
		params.put("locale", MOUtil.encodeURL(mGameUser.getLocale()));
		params.put("extra", MOUtil.encodeURL(mGameUser.getExtra()));
		// likenum is sent as its decimal string, for example 3 becomes "3".
		params.put("likenum", ""+likenum);
		super.request(params);
	}

	@Override
	protected void onParseJson(int aRet, Object aObj) throws JSONException {
		// Every failure is caught, logged and reported to the listener here, so this method never
		// actually throws despite its signature.
		try {

			JSONObject aobj = (JSONObject)aObj;
			Object list = null;
			// JSONObject.get throws when "list" is absent. That is swallowed and leaves list null,
			// which is logged and reported.
			try {
				list = aobj.get("list");
			} catch (Exception e) {
			}
			if (list == null) {
				MOLog.info("FacebookOnlikeHttp  onParseJson list == null");
				getEventListener().onRequestError(new MOError("list == null"));
			} else {
				// A "list" value that is not an array, including JSON null, fails this cast. The
				// outer catch then reports it through onRequestError.
				JSONArray urewardList = (JSONArray)list;
				// An empty array returns without calling the listener, so the caller gets neither
				// onRequestFinish nor onRequestError in that case.
				if(urewardList == null || urewardList.length() == 0){
					return;
				}
				
				List<Integer>  ureward = new ArrayList<Integer>();
				for(int i = 0;i < urewardList.length();i ++){
					int rewardId = urewardList.getInt(i);
					ureward.add(rewardId);
				}
				getEventListener().onRequestFinish(aRet,ureward);
			}

		} catch (Exception e) {
			MOLog.info(" FacebookOnlikeHttp  onParseJson " + e);
			getEventListener().onRequestError(new MOError(e.toString()));
		}
	}
}
