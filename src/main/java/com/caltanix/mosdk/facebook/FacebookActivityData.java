/*
 * Holds one Facebook activity parsed from the platform server's JSON. Counts default to 0 and
 * reward texts to "" when missing.
 */
package com.caltanix.mosdk.facebook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Facebook activity (like, share or invite) as the platform server sends it: the rewards
 * (title, content, num), the ids of those already won (ureward), and the count and goal.
 */
public class FacebookActivityData {
	/**
	 * parseJson never sets this; only setFblikeOpen does.
	 */
	private int mFblikeOpen;
	private int mNum;
	private int mMax;
	/**
	 * parseJson appends to this list and to mReward without clearing them, so parsing twice
	 * repeats the entries, while mNum and mMax are overwritten.
	 */
	private List<Integer> mUreward = new ArrayList<>();
	private final List<HashMap<String, String>> mReward = new ArrayList<>();

	public void parseJson(JSONObject aJson) throws JSONException {
		mNum = aJson.optInt("num");
		mMax = aJson.optInt("max");
		JSONArray aWon = aJson.optJSONArray("ureward");
		for (int i = 0; aWon != null && i < aWon.length(); i++) {
			mUreward.add(aWon.getInt(i));
		}
		JSONArray aRewards = aJson.optJSONArray("reward");
		for (int i = 0; aRewards != null && i < aRewards.length(); i++) {
			JSONObject aItem = aRewards.getJSONObject(i);
			HashMap<String, String> aDetail = new HashMap<>();
			aDetail.put("title", aItem.optString("title"));
			aDetail.put("content", aItem.optString("content"));
			// num is kept as text, and a missing field becomes "" through optString.
			aDetail.put("num", aItem.optString("num"));
			mReward.add(aDetail);
		}
	}

	public int getFblikeOpen() {
		return mFblikeOpen;
	}

	public void setFblikeOpen(int aFblikeOpen) {
		mFblikeOpen = aFblikeOpen;
	}

	public List<Integer> getUreward() {
		return mUreward;
	}

	public void setUreward(List<Integer> aUreward) {
		mUreward = aUreward;
	}

	public List<HashMap<String, String>> getReward() {
		return mReward;
	}

	public int getNum() {
		return mNum;
	}

	public int getMax() {
		return mMax;
	}
}
