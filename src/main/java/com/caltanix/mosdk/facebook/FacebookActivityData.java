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
    private int fblikeOpen;
    private int num;
    private int max;
    private List<Integer> ureward = new ArrayList<>();
    private final List<HashMap<String, String>> reward = new ArrayList<>();

    public void parseJson(JSONObject json) throws JSONException {
        num = json.optInt("num");
        max = json.optInt("max");
        JSONArray won = json.optJSONArray("ureward");
        for (int i = 0; won != null && i < won.length(); i++) {
            ureward.add(won.getInt(i));
        }
        JSONArray rewards = json.optJSONArray("reward");
        for (int i = 0; rewards != null && i < rewards.length(); i++) {
            JSONObject item = rewards.getJSONObject(i);
            HashMap<String, String> detail = new HashMap<>();
            detail.put("title", item.optString("title"));
            detail.put("content", item.optString("content"));
            detail.put("num", item.optString("num"));
            reward.add(detail);
        }
    }

    public int getFblikeOpen() {
        return fblikeOpen;
    }

    public void setFblikeOpen(int fblikeOpen) {
        this.fblikeOpen = fblikeOpen;
    }

    public List<Integer> getUreward() {
        return ureward;
    }

    public void setUreward(List<Integer> ureward) {
        this.ureward = ureward;
    }

    public List<HashMap<String, String>> getReward() {
        return reward;
    }

    public int getNum() {
        return num;
    }

    public int getMax() {
        return max;
    }
}
