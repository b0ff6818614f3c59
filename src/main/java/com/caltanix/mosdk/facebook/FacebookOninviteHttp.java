/*
 * Reports to the platform which friends a user invited on Facebook. request packs the user and
 * game-user fields plus the URL-encoded invitee ids into a parameter map for MOBaseHttp.
 * onParseJson reads the returned "list" array of reward ids into a List<Integer> and hands it to
 * the listener.
 */
package com.caltanix.mosdk.facebook;

import com.caltanix.mosdk.MOBaseHttp;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.ui.MOActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookOninviteHttp extends MOBaseHttp{

	public FacebookOninviteHttp(MOActivity aActivity) {
		super.init(aActivity, PLATFORM_HOST, PLATFORM_PORT, "/platform/activity/facebook/oninvite");
	}
	
	public void request(String aUserId, String aUsername,MOGameUser mGameUser,List<String> to) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", aUserId);
		params.put("username", MOUtil.encodeURL(aUsername));
		params.put("gameUserid", MOUtil.encodeURL(mGameUser.getUserId()));
		params.put("serverid", MOUtil.encodeURL(mGameUser.getServerId()));
		params.put("locale", MOUtil.encodeURL(mGameUser.getLocale()));
		params.put("extra", MOUtil.encodeURL(mGameUser.getExtra()));
		// Joins the encoded invitee ids with commas. For example, ["a","b"] gives "a,b", and an
		// empty list sends an empty string.
		String inviteto = "";
		 for(int i = 0;i <to.size();i ++){
			 if(inviteto != ""){
				 inviteto += ",";
			 }
			 inviteto += MOUtil.encodeURL(to.get(i));
		 }

		params.put("inviteto", inviteto); 
		super.request(params);		
	}

	@Override
	protected void onParseJson(int aRet, Object aObj) throws JSONException {
		// A missing "list" key makes JSONObject.get throw. A non-integer element makes getInt
		// throw. Either way the listener is not called.
		JSONObject aobj = (JSONObject)aObj;
		JSONArray urewardList = (JSONArray)aobj.get("list");
		List<Integer>  ureward = new ArrayList<Integer>();
		for(int i = 0;i < urewardList.length();i ++){
			int rewardId = urewardList.getInt(i);
			ureward.add(rewardId);
		}
		getEventListener().onRequestFinish(aRet,ureward);
	}
}
