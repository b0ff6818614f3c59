/*
 * Builds the join screen from the app's mosdk_form_join layout. When Join is pressed, the input is
 * checked first: the trimmed name must pass validUser and the password must not be empty. Only the
 * password's MD5 digest goes to Plugin.register. Back returns to the form this one was pushed
 * over.
 */
package com.caltanix.mosdk.caltanix.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.caltanix.Plugin;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.util.HashMap;

/**
 * Joining: a new account and password, registered on the platform server and then logged in.
 */
public class JoinForm extends MOForm {
	public JoinForm(MOActivity aActivity, HashMap<String, Object> aArgs) {
		super(aActivity);
		final Context aContext = getContext();

		setContentView(MOUtil.getLayoutIdentifier(aContext, "mosdk_form_join"));

		final EditText aETUser = (EditText) findViewById(MOUtil.getIdentifier(aContext, "mosdk_et_user"));
		final EditText aETPwd = (EditText) findViewById(MOUtil.getIdentifier(aContext, "mosdk_et_pwd"));

		ImageButton aBack = (ImageButton) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_back"));
		aBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				onBackPressed();
			}
		});

		Button aJoin = (Button) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_join"));
		aJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				// The name is trimmed but the password is not, so spaces in the password count.
				String aName = aETUser.getText().toString().trim();
				String aPwd = aETPwd.getText().toString();
				if (!MOUtil.validUser(aName)) {
					MOUtil.infoMessageBS(aContext, "mosdk_str_i_invalid_acc");
				} else if (aPwd.isEmpty()) {
					MOUtil.infoMessageBS(aContext, "mosdk_str_i_pwd_empty");
				} else {
					Plugin aPlugin = Plugin.instance();
					// The outcome arrives through Plugin's request callbacks, which on success
					// close every form and the activity.
					aPlugin.register(getActivity(), aName, MOUtil.digest(aPwd));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		MOActivity aActivity = getActivity();
		// back() does nothing when no form is kept below this one.
		aActivity.back();
	}
}
