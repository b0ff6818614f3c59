package com.caltanix.mosdk;

import android.content.Context;
import android.graphics.Typeface;

/** The SDK's own font, shipped in assets. */
public class DLFontsCustom {
    public static Typeface setFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/mosdk_font.ttf");
    }
}
