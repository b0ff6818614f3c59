/*
 * Sends one GET to the platform server on a new thread and answers on the main thread. init must
 * come first, and setEventListener must come before request, because the error path calls the
 * listener unchecked. A reply with ret 0 goes to the subclass's onParseJson. A nonzero ret, an I/O
 * failure or unparsable JSON goes to onRequestError.
 */
package com.caltanix.mosdk;

import android.os.Handler;
import android.os.Looper;

import com.caltanix.mosdk.ui.MOActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET request to the platform server, sent off the main thread. The server answers
 * {"ret": code, "msg": text, "data": ...}: code 0 hands the data to onParseJson on the main thread,
 * any other code or a failed request goes to the listener's onRequestError. The values in the
 * parameters are sent as given, so callers encode them.
 */
public abstract class MOBaseHttp implements MOConstants {
    private String host;
    private int port;
    private String uri;
    private MOBaseHttpInterface listener;

    public void init(MOActivity activity, String host, int port, String uri) {
        this.host = host;
        this.port = port;
        this.uri = uri;
    }

    public void setEventListener(MOBaseHttpInterface listener) {
        this.listener = listener;
    }

    public MOBaseHttpInterface getEventListener() {
        return listener;
    }

    public void request(Map<String, String> params) {
        final String url = url(host, port, uri, params);
        new Thread() {
            @Override
            public void run() {
                JSONObject reply = null;
                String error;
                try {
                    reply = fetch(url);
                    // A reply without "ret" counts as success, because optInt gives 0 for a
                    // missing key.
                    error = reply.optInt("ret") == 0 ? null : reply.optString("msg");
                } catch (IOException | JSONException e) {
                    error = e.toString();
                }
                // These copies exist because the posted Runnable can only read effectively final
                // locals.
                final JSONObject answer = reply;
                final String failure = error;
                // Posting to the main looper keeps onParseJson and the listener on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the loading that a request may have shown (MOActivityRewardHttp).
                        MOActivity.hideLoading();
                        if (failure != null) {
                            MOLog.info("MOBaseHttp " + uri + ": " + failure);
                            listener.onRequestError(new MOError(failure));
                            return;
                        }
                        try {
                            // answer is non-null here, since a null failure means fetch returned a
                            // reply, and ret is 0. A missing "data" reaches onParseJson as null. A
                            // JSONException thrown while parsing is only logged, so the listener
                            // hears nothing.
                            onParseJson(answer.optInt("ret"), answer.opt("data"));
                        } catch (JSONException e) {
                            MOLog.error("MOBaseHttp " + uri + ": " + e);
                        }
                    }
                });
            }
        }.start();
    }

    protected abstract void onParseJson(int ret, Object data) throws JSONException;

    public static String url(String host, int port, String uri, Map<String, String> params) {
        StringBuilder url = new StringBuilder("http://").append(host).append(':').append(port).append(uri);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        return url.toString();
    }

    /** Blocking: the server's JSON reply. */
    public static JSONObject fetch(String url) throws IOException, JSONException {
        return new JSONObject(new String(read(url), StandardCharsets.UTF_8));
    }

    /** Blocking: the body of a GET. */
    public static byte[] read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both waits are capped at 10 seconds; a timeout surfaces as an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws IOException for HTTP error statuses, so those reach callers as
        // failures.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs on success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
