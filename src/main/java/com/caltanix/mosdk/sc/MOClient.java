package com.caltanix.mosdk.sc;

import android.content.Context;

import com.caltanix.mosdk.MOBaseHttp;
import com.caltanix.mosdk.MOConstants;
import com.caltanix.mosdk.MOLog;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings as the platform server keeps them. sync blocks, so it runs off the main
 * thread.
 */
public class MOClient implements MOConstants {
    private final Map<String, String> values = new HashMap<>();

    /** The settings for this app, or null when the server could not be reached or refused. */
    public static MOClient sync(Context context) {
        Map<String, String> params = Collections.singletonMap("package", context.getPackageName());
        try {
            JSONObject reply = MOBaseHttp.fetch(MOBaseHttp.url(PLATFORM_HOST, PLATFORM_PORT, "/platform/sdk/settings", params));
            if (reply.optInt("ret") != 0) {
                MOLog.info("MOClient.sync: " + reply.optString("msg"));
                return null;
            }
            JSONObject data = reply.getJSONObject("data");
            MOClient client = new MOClient();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                client.values.put(key, data.getString(key));
            }
            return client;
        } catch (IOException | JSONException e) {
            MOLog.info("MOClient.sync: " + e);
            return null;
        }
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
