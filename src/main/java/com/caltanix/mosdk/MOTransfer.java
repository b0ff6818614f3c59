package com.caltanix.mosdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltanix.mosdk.sc.MOAdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad info and file downloads from the platform server, fetched off the main thread and answered on
 * it. A cancelled request (or one replaced by a newer one of the same name or link) answers
 * nothing. Downloaded files are kept in the cache folder under their digest.
 */
public class MOTransfer implements MOConstants {
    public interface AdListener {
        void adInfo(Activity activity, MOAdInfo info);
    }

    public interface DownloadListener {
        void downloaded(Context context, String link, File file, String digest);
    }

    private final Map<String, Object> pending = Collections.synchronizedMap(new HashMap<String, Object>());

    /** The ad shown at the place of that name; null when there is none. */
    public void adInfo(final Activity activity, final String name, int type, int width, int height,
                       final AdListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("package", activity.getPackageName());
        params.put("name", MOUtil.encodeURL(name));
        params.put("type", String.valueOf(type));
        params.put("w", String.valueOf(width));
        params.put("h", String.valueOf(height));
        final String url = MOBaseHttp.url(PLATFORM_HOST, PLATFORM_PORT, "/platform/sdk/ad", params);
        final Object request = begin("ad:" + name);
        new Thread() {
            @Override
            public void run() {
                MOAdInfo info = null;
                try {
                    JSONObject reply = MOBaseHttp.fetch(url);
                    if (reply.optInt("ret") == 0) {
                        info = new MOAdInfo(reply.getJSONObject("data"));
                    }
                } catch (IOException | JSONException e) {
                    MOLog.info("MOTransfer.adInfo " + name + ": " + e);
                }
                final MOAdInfo answer = info;
                deliver("ad:" + name, request, new Runnable() {
                    @Override
                    public void run() {
                        listener.adInfo(activity, answer);
                    }
                });
            }
        }.start();
    }

    public void adInfoCancel(String name) {
        pending.remove("ad:" + name);
    }

    /** Hands on the file and its digest, or null for both when the download failed. */
    public void download(final Context context, final String link, int type, final DownloadListener listener) {
        final Object request = begin("file:" + link);
        new Thread() {
            @Override
            public void run() {
                File file = null;
                String digest = null;
                try {
                    byte[] data = MOBaseHttp.read(link);
                    digest = MOUtil.digest(data);
                    file = getFile(context, 0, "", digest);
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                } catch (IOException e) {
                    MOLog.info("MOTransfer.download " + link + ": " + e);
                    file = null;
                    digest = null;
                }
                final File answer = file;
                final String answerDigest = digest;
                deliver("file:" + link, request, new Runnable() {
                    @Override
                    public void run() {
                        listener.downloaded(context, link, answer, answerDigest);
                    }
                });
            }
        }.start();
    }

    public void downloadCancel(String link) {
        pending.remove("file:" + link);
    }

    /** Where a downloaded file with that digest is kept; type is not part of the place. */
    public static File getFile(Context context, int type, String extension, String digest) {
        return new File(context.getCacheDir(), "mosdk_" + digest + extension);
    }

    private Object begin(String key) {
        Object request = new Object();
        pending.put(key, request);
        return request;
    }

    private void deliver(final String key, final Object request, final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pending.get(key) == request) {
                    pending.remove(key);
                    answer.run();
                }
            }
        });
    }
}
