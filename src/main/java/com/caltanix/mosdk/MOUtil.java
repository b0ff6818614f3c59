/*
 * Static helpers shared by the SDK: they look up the running app's resources by name, convert
 * sizes to pixels, hand out view ids, open links, URL-encode values, show short messages, check
 * account names and password digests, and compute MD5 digests. Every resource getter goes through
 * identifier, so all of them resolve names in the app's own package.
 */
package com.caltanix.mosdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

public class MOUtil {
    /**
     * Source for generateViewId: it starts at 1 and is atomic, so calls from different threads in
     * one process never get the same id.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    /** Resources are looked up by name in the running app's own package. */
    private static int identifier(Context context, String name, String type) {
        // getIdentifier returns 0 for a name that has no resource of that type, and callers such
        // as getLocalizedString then fail when they use that 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getLocalizedString(Context context, String name) {
        return context.getString(identifier(context, name, "string"));
    }

    public static int getStyleIdentifier(Context context, String name) {
        return identifier(context, name, "style");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getIdentifier(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(identifier(context, name, "color"));
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int generateViewId() {
        // Returns 1, 2, 3 and so on, one value per call.
        return nextViewId.getAndIncrement();
    }

    public static void measure(View view) {
        // Size 0 with UNSPECIFIED lets the view take the size its content asks for, which
        // getMeasuredWidth and getMeasuredHeight then report.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /** Opens the link in whatever app handles it (the browser). */
    public static void openURL(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity, and starting an activity from a
        // context that is not an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Null gives "". */
    public static String encodeURL(String value) {
        try {
            // URLEncoder turns spaces into "+" and escapes reserved characters, so "a b&c" becomes
            // "a+b%26c".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void infoMessage(Context context, String text) {
        MOLog.info("info: " + text);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string resource of that name. */
    public static void infoMessageBS(Context context, String name) {
        infoMessage(context, getLocalizedString(context, name));
    }

    /** 4 to 20 letters, digits or underscores. */
    public static boolean validUser(String name) {
        // matches must cover the whole string, so "abc" (3 characters) and "user name" (a space)
        // fail, and "user_01" passes.
        return name != null && name.matches("[A-Za-z0-9_]{4,20}");
    }

    /** A password travels only as its digest: 32 lower-case hex digits. */
    public static boolean validPassword(String digest) {
        return digest != null && digest.matches("[0-9a-f]{32}");
    }

    /** MD5 of the text, as 32 lower-case hex digits. */
    public static String digest(String text) {
        return digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String digest(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            // BigInteger(1, …) reads the bytes as a positive number, and %032x pads with leading
            // zeros so a digest starting with zero bytes still has 32 digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
