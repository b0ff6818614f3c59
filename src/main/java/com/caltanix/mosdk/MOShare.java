/*
 * Views a share offers, each given the platform user, the game's role and extra arguments;
 * MOPlatform.getShare supplies one.
 */
package com.caltanix.mosdk;

import android.app.Activity;

import java.util.Map;

public interface MOShare {
    void showSnsView(Activity activity, MOUser user, MOGameUser gameUser, Map<String, Object> extra);

    void showActivityMode1View(Activity activity, MOUser user, MOGameUser gameUser, Map<String, Object> extra);
}
