package com.caltanix.mosdk.sc;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * One ad as the platform server describes it. duration is in seconds; 0 means the ad is not shown
 * on its own screen.
 */
public class MOAdInfo {
    private final JSONObject json;

    public MOAdInfo(JSONObject json) {
        this.json = json;
    }

    public int getDuration() {
        return json.optInt("duration");
    }

    public boolean isRedirect() {
        return json.optBoolean("redirect");
    }

    public String getLink() {
        return json.optString("link");
    }

    public String getImage() {
        return json.optString("image");
    }

    public String getDigest() {
        return json.optString("digest");
    }

    public int getBackgroundColor() {
        return Color.parseColor(json.optString("bgcolor", "#000000"));
    }

    public String getDesc() {
        return json.optString("desc");
    }
}
