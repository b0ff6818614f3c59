package com.caltanix.mosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A part of the SDK that MOPlatform creates at start and keeps told of the game activity's state.
 */
public interface MOPlugin {
    String pluginId();

    String pluginName();

    String pluginVersion();

    String pluginInVersion();

    boolean pluginInit(Context context);

    void pluginDestroy();

    void pluginOnDestroy(Context context);

    boolean pluginActived(Context context);

    boolean pluginInactived(Context context);

    boolean pluginNewIntent(Activity activity, Intent intent);

    boolean pluginActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
