/*
 * Builds and wires the account login screen shown inside an MOActivity. The constructor inflates
 * the layout, fills the username from the arguments, sets which navigation and icon controls show
 * from Plugin flags, and attaches click handlers. Password login validates the input, digests the
 * password and hands the name and digest to Plugin.login. Third-party buttons are laid out from a
 * comma-separated platform value and either start guest login or pass the matching MOAuth to
 * Plugin.authLogin. The form registers itself through Plugin.initAuths, so successful auth results
 * come back to authLoginSuccess and are forwarded to Plugin.
 */
package com.caltanix.mosdk.caltanix.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.mosdk.MOAuth;
import com.caltanix.mosdk.MOAuthListener;
import com.caltanix.mosdk.MOConstants;
import com.caltanix.mosdk.MOError;
import com.caltanix.mosdk.MOLog;
import com.caltanix.mosdk.MOLoginListener;
import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.R;
import com.caltanix.mosdk.caltanix.Plugin;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.util.HashMap;

public class LoginForm extends MOForm implements MOConstants, MOAuthListener {
	public LoginForm(MOActivity aActivity, HashMap<String, Object> aArgs) {
		super(aActivity);
		final Context aContext = getContext();

		setContentView(MOUtil.getLayoutIdentifier(aContext, "mosdk_form_login"));

		String aUsername = "";
		// Only a String under arg.user.name is used; a missing key or a value of another type
		// leaves the name empty, and the field then keeps its layout default.
		Object aObj = aArgs.get("arg.user.name");
		if (aObj != null) {
			if (aObj instanceof String) {
				aUsername = (String) aObj;
			}
		}

		// When the activity cannot go back, the back button is hidden with INVISIBLE rather than
		// GONE, so it still takes its place in the layout.
		boolean aCanBack = aActivity.canBack();

		ImageButton aBack = (ImageButton) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_back"));
		aBack.setVisibility(aCanBack ? View.VISIBLE : View.INVISIBLE);
		aBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				onBackPressed();
			}
		});

		ImageButton aClose = (ImageButton) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_close"));
		// Close is hidden at construction; its handler dismisses the activity and cancels login
		// through Plugin.
		aClose.setVisibility(View.INVISIBLE);
		aClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				onClose();
			}
		});

		String aPackage = aContext.getPackageName();
		MOLog.info("LoginForm.<init>: package - " + aPackage);
		// isMO is true only when the host package equals this fixed name; it gates the two extra
		// icons below and is passed to onApp.
		final boolean isMO = "com.caltanix.mo".equals(aPackage);
		MOPlatform aPlatform = MOPlatform.instance();

		final Plugin aPlugin = Plugin.instance();
		final boolean moVisible = aPlugin.isMOIconVisible();
		final boolean appIconInvisible = aPlugin.isAppIconInvisible();
		final boolean settingInvisible = aPlugin.isSettingInvisible();

		if (!isMO && moVisible) {
			// The install check runs once here, so the icon and both click handlers use the state
			// at construction, not at click time; when it is not installed, a grey icon replaces
			// the default image.
			final boolean installed = aPlatform.isMOInstalled(aContext);

			ImageButton aMO = (ImageButton) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_mo"));
			if (!installed) {
				aMO.setImageResource(MOUtil.getDrawableIdentifier(aContext, "mosdk_mo_icon_g_120"));
			}
			aMO.setVisibility(View.VISIBLE);
			aMO.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
					onMO(installed);
				}
			});

			ImageButton aComm = (ImageButton) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_comm"));
			aComm.setVisibility(View.VISIBLE);
			aComm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
					onComm(installed);
				}
			});
		}

		// Loads the host app's own icon for the app button; if the package lookup fails, the
		// drawable stays null and the button shows no image.
		PackageManager aManager = aActivity.getPackageManager();
		String aName = aActivity.getPackageName();
		Drawable aDrawable = null;
		try {
			ApplicationInfo aInfo = aManager.getApplicationInfo(aName, 0);
			aDrawable = aInfo.loadIcon(aManager);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ImageButton aApp = (ImageButton)findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_app"));
		aApp.setImageDrawable(aDrawable);
		aApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				onApp(isMO);
			}
		});

		RelativeLayout rl = (RelativeLayout)findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_rl"));
		// GONE removes the whole container and its space from the layout.
		rl.setVisibility(appIconInvisible ? View.GONE : View.VISIBLE);

		EditText aETUser = (EditText)findViewById(MOUtil.getIdentifier(aContext, "mosdk_et_user"));
		mETUser = aETUser;
		if (aUsername != null && !aUsername.isEmpty()) {
			mETUser.setText(aUsername);
		}

		EditText aETPwd = (EditText)findViewById(MOUtil.getIdentifier(aContext, "mosdk_et_pwd"));
		mETPwd = aETPwd;

		Button aJoin = (Button)findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_join"));
		aJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				onJoin();
			}
		});

		Button aLogin = (Button) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_login"));
		aLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				// Checks run in order and stop at the first failure: empty name, name format,
				// empty password, then digest format. Only the name is trimmed, so spaces around
				// the password count. The plaintext password never reaches login; only the
				// MOUtil.digest result is checked and sent.
				String aName = mETUser.getText().toString().trim();
				String aPwd = mETPwd.getText().toString();
				if (aName == null || aName.isEmpty()) {
					mETUser.requestFocus();
					MOUtil.infoMessageBS(aContext, "mosdk_str_i_acc_empty");
					return;
				}
				if (!MOUtil.validUser(aName)) {
					mETUser.requestFocus();
					MOUtil.infoMessageBS(aContext, "mosdk_str_i_invalid_acc");
					return;
				}
				if (aPwd == null || aPwd.isEmpty()) {
					mETPwd.requestFocus();
					MOUtil.infoMessageBS(aContext, "mosdk_str_i_pwd_empty");
					return;
				}
				String aPwdD = MOUtil.digest(aPwd);
				// A digest that fails validation shows a combined account-or-password message and
				// moves no focus.
				if (!MOUtil.validPassword(aPwdD)) {
					MOUtil.infoMessageBS(aContext, "mosdk_str_i_acc_or_pwd_error");
					return;
				}

				login(aName, aPwdD);
			}
		});
		// A missing config value falls back to three styles, which fill slots 0, 1 and 2 in that
		// order.
		String third_login_styles = aPlatform.getValue("mosdk_third_libs_login");
		if (third_login_styles == null){
			third_login_styles = "fb,gl,gt";
		}
		// Passes this form to Plugin.initAuths as the auth listener before any button is wired.
		aPlugin.initAuths(aActivity, this);
		String[] styles_third_login = third_login_styles.split("\\,");
		for (int i = 0; i < styles_third_login.length; i++){
			final String style = styles_third_login[i];

			// with only two styles, the second one goes into the third slot
			if (styles_third_login.length == 2 && i == 1){
				i++;
			}

			// For "fb,gl", i is 0 for fb and becomes 2 for gl, so the ids end in _0 and _2; the
			// bump also ends the loop after two passes, and slot 1 keeps its layout state.
			String sImageButtonId = "mosdk_third_lib_login_imageButton_" + i;
			String sTextViewId = "mosdk_third_lib_login_textView_" + i;

			final ImageButton imageButton = (ImageButton) findViewById(MOUtil.getIdentifier(aContext, sImageButtonId));
			imageButton.setVisibility(View.VISIBLE);
			final TextView textView = (TextView) findViewById(MOUtil.getIdentifier(aContext, sTextViewId));
			textView.setVisibility(View.VISIBLE);

			// Each known style sets the slot's image, click action and title from a platform
			// value. An unknown style is only logged, but its slot was already made visible above.
			switch (style) {
				case "gt":
					imageButton.setBackgroundResource(R.drawable.mosdk_guest_login_image);
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View aView) {
							onGuest();
						}
					});
					textView.setText(aPlatform.getValue("mosdk_third_login_gt_title"));
					break;
				case "fb":
					imageButton.setBackgroundResource(R.drawable.mosdk_facebook_login_image);
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The auth object is looked up at click time, not when the button is
							// wired.
							MOAuth aAuth = aPlatform.getAuth("auth.facebook");
							aPlugin.authLogin(aActivity,aAuth);
						}
					});
					textView.setText(aPlatform.getValue("mosdk_third_login_fb_title"));
					break;
				case "gl":
					imageButton.setBackgroundResource(R.drawable.mosdk_google_login_image);
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MOAuth aAuth = aPlatform.getAuth("auth.google");
							aPlugin.authLogin(aActivity,aAuth);
						}
					});
					textView.setText(aPlatform.getValue("mosdk_third_login_gl_title"));
					break;
				default:
					MOLog.error("mosdk: 第三方登陆方式字段配置错误");
					break;
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		MOLog.info("LoginForm.onStop");
	}

	@Override
	public void onBackPressed() {
		MOActivity aActivity = getActivity();
		// Back does nothing when there is no previous form to return to.
		if (aActivity.canBack()) {
			aActivity.back();
		}
	}

	@Override
	public void authLoginSuccess(MOAuth aAuth) {
		// Forwards a successful third-party login to Plugin with the current activity.
		Plugin aPlugin = Plugin.instance();
		aPlugin.authLoginSuccess(getActivity(), aAuth);
	}

	@Override
	public void authLoginFailure(MOAuth aAuth, MOError aError) {
	}

	@Override
	public void authLoginCancelled(MOAuth aAuth) {
	}

	@Override
	public void authLogoutSuccess(MOAuth aAuth) {
		MOLog.info("authLoginSuccess: " + aAuth.authUserId());
		Plugin aPlugin = Plugin.instance();
		aPlugin.authLoginSuccess(getActivity(), aAuth);
	}

	@Override
	public void authLogoutFailure(MOAuth aAuth, MOError aError) {

	}

	private void onClose() {
		MOActivity aActivity = getActivity();
		aActivity.dismiss();
		Plugin aPlugin = Plugin.instance();
		aPlugin.cancelLogin();
	}

	private void onMO(boolean installed) {
	}

	private void onComm(boolean installed) {
	}

	private void onApp(boolean isMO) {
	}

	private void onJoin() {
		// Switches the activity to the join form.
		getActivity().state(JoinForm.class, true);
	}

	private void login(String aName, String aPassword) {
		MOPlatform aPlatform = MOPlatform.instance();
		MOLoginListener aListener = aPlatform.getLoginListener();
		// Without a registered login listener, the attempt is only logged and Plugin is not
		// called.
		if (aListener == null) {
			MOLog.info("LoginForm.login: invalid listener");
		} else {
			Plugin aPlugin = Plugin.instance();
			aPlugin.login(getActivity(), aName, aPassword);
		}
	}

	private void onGuest() {
		MOPlatform aPlatform = MOPlatform.instance();
		// Guest login makes the same listener check as password login before calling Plugin.
		MOLoginListener aListener = aPlatform.getLoginListener();
		if (aListener == null) {
			MOLog.info("LoginForm.guestLogin: invalid listener");
		} else {
			Plugin aPlugin = Plugin.instance();
			aPlugin.guestLogin(getActivity());
		}
	}

	/**
	 * Set once in the constructor and read only by the login button handler.
	 */
	private EditText mETUser;
	private EditText mETPwd;
}
