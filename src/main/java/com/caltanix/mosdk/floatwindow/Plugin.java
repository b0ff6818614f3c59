/*
 * Registers with the platform singleton in pluginInit and unregisters in pluginDestroy, and reacts
 * to a show-float-window event by reading the activity, game user and bar flags from the event and
 * adding a floating layout to that activity's content view. The layout is built once and kept in a
 * field, so later show events only bring it to the front and ignore the activity they carry. Taps
 * on the layout come back through didSelectItem, which routes by type code to platform screens,
 * Facebook share views or the SV dialog. The activity and game user used there are the ones stored
 * by the last event.
 */
package com.caltanix.mosdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.caltanix.mosdk.MOConstants;
import com.caltanix.mosdk.MOEvent;
import com.caltanix.mosdk.MOEventListener;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOLog;
import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOPlugin;
import com.caltanix.mosdk.MOShare;
import com.caltanix.mosdk.MOShareType;
import com.caltanix.mosdk.MOUser;
import com.caltanix.mosdk.floatwindow.view.FloatLayout;

/**
 * Listens for platform events between pluginInit and pluginDestroy, and keeps at most one floating
 * layout per plugin instance.
 */
public class Plugin implements MOPlugin, MOEventListener, MOConstants, FloatWindowListener {
	
	/**
	 * Set by both the show and the dismiss event and used by every didSelectItem branch, so it
	 * stays null until one of those events arrives.
	 */
	private Activity activity;
	
	/**
	 * Created lazily on the first show event and never cleared in this class.
	 */
	private FloatLayout floatLayout;
	
	/**
	 * Passed to the share views; only the show event sets it.
	 */
	private MOGameUser gameUser;
	
	@Override
	public String pluginId() {
		// The four metadata methods all return null.
		return null;
	}

	@Override
	public String pluginName() {
		return null;
	}

	@Override
	public String pluginVersion() {
		return null;
	}

	@Override
	public String pluginInVersion() {
		return null;
	}
	
	@Override
	public boolean pluginInit(Context aContext) {
		MOPlatform platform = MOPlatform.instance();
		// Without this registration eventTriggered is never called; pluginDestroy removes the same
		// listener.
		platform.addListener(this);
		
		return true;
	}

	@Override
	public void pluginDestroy() {
		MOPlatform aPlatform = MOPlatform.instance();
		aPlatform.removeListener(this);
	}

	@Override
	public void pluginOnDestroy(Context aContext) {
		// IGNORE.
	}

	@Override
	public boolean pluginActived(Context aContext) {
		return false;
	}

	@Override
	public boolean pluginInactived(Context aContext) {
		return false;
	}
	
	@Override
	public boolean pluginNewIntent(Activity aActivity, Intent aIntent) {
		return false;
	}

	@Override
	public boolean pluginActivityResult(Activity aActivity, int aRequestCode, int aResultCode,
									 Intent aData) {
		return false;
	}

	@Override
	public boolean eventTriggered(MOEvent aEvent) {
		String aName = aEvent.getName();
		// A null or empty name is ignored before the switch.
		if (null == aName || aName.isEmpty()) {
			return false;
		}
		
		switch(aName) {
			case "event.platform.floatwindow.showfloatwindow":
				activity = (Activity)aEvent.get("arg_floatwindow_activity");
				gameUser = (MOGameUser) aEvent.get("arg_floatwindow_gameuser");
				// Both flag arguments must be present, since unboxing a missing Boolean throws
				// NullPointerException.
				boolean titleBarVisible = (Boolean)aEvent.get("arg_floatwindow_titleBarVisible");
				boolean statusBarVisible = (Boolean)aEvent.get("arg_floatwindow_statusBarVisible");
				showFloatwindow(activity, titleBarVisible, statusBarVisible, gameUser);
				break;
			case "EVENT_floatwindow_dismissfloatwindow": {
				activity = (Activity)aEvent.get("arg_floatwindow_activity");
			}
			break;

			default: break;
		}
		
		// Returns false for every event, handled or not.
		return false;
	}
	
	private void showFloatwindow(final Activity activity, boolean titleBarVisible, boolean statusBarVisible, MOGameUser gameUser) {
		if (null == floatLayout) {
			floatLayout = new FloatLayout(activity, titleBarVisible, statusBarVisible);
			floatLayout.setFloatWindowListener(this);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.START | Gravity.TOP;
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			// Converts the height to dp with integer truncation, so the halving below happens in
			// whole dp.
			int screenHeight = (int) ((dm.heightPixels) / dm.density);
			floatLayout.setX(0);
			// Starts at the left edge, halfway down: the height in dp, halved, back in pixels. For
			// example, 1920 px at density 3.0 gives 640, so Y is 960.
			floatLayout.setY(screenHeight / 2 * dm.density);
			activity.addContentView(floatLayout, params);
			floatLayout.bringToFront();
		} else {
			floatLayout.bringToFront();
		}
	}

	@Override
	public void floatWindowWillAppear() {
		
	}

	@Override
	public void floatWindowDidAppear() {
		
	}

	@Override
	public void floatWindowWillDisappear() {
		
	}

	@Override
	public void floatWindowDidDisappear() {
		
	}

	@Override
	public void didSelectItem(int selectItem, String type) {
		MOLog.info("didSelectItem index = " + selectItem + " type = " + type);
		MOPlatform platform = MOPlatform.instance();
		
		// A switch on a String throws NullPointerException when type is null.
		switch (type) {
			//user center
			case "uc":
				// The "uc", "f" and "ca" cases do nothing unless the user is logged in, but the
				// float window is still disabled below.
				if (platform.logined()) {
					platform.showUserCenter(activity);
				}
				break;
			//FAQs
			case "cs":
				platform.showFAQs(activity);
				break;
			//facebook share
			case "f":
				if (platform.logined()) {
					MOUser aUser = platform.getUser();
					MOShare aShare = platform.getShare(MOShareType.Facebook);
					aShare.showSnsView(activity, aUser, gameUser, null);
				}
				break;
			case "a":
				platform.showAnnouncement(activity);
				break;
			case "ca":
				if (platform.logined()) {
					MOUser aUser = platform.getUser();
					// "ca" uses the same Facebook share object as "f", differing only in the view
					// it opens.
					MOShare aShare = platform.getShare(MOShareType.Facebook);
					aShare.showActivityMode1View(activity, aUser, gameUser, null);
				}
				break;
			case "sv":
				SVActivity svActivity = new SVActivity(activity);
				svActivity.show();
				break;
			default:
				break;
		}

		// Runs after every selection, including unknown types. Closing the SV dialog turns it back
		// on.
		platform.disableFloatWindowToShow(activity);
	}
}
