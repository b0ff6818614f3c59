/*
 * Base for the SDK's screens: a dialog without a title bar that remembers the MOActivity showing
 * it, so subclasses can call back() or dismiss() on it.
 */
package com.caltanix.mosdk.ui;

import android.app.Dialog;
import android.view.Window;

/**
 * An SDK screen: a dialog shown by MOActivity.
 */
public class MOForm extends Dialog {
    private final MOActivity activity;

    public MOForm(MOActivity activity) {
        super(activity);
        this.activity = activity;
        // requestWindowFeature must run before setContentView, which subclasses call after
        // super(), so it is done in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public MOForm(MOActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public MOActivity getActivity() {
        return activity;
    }
}
