/*
 * Builds the user-centre screen from the app's mosdk_form_user_center layout, shows the current
 * user's name and logs out through MOPlatform. Both logout and back close the whole activity.
 */
package com.caltanix.mosdk.caltanix.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.util.HashMap;

/**
 * The user centre: the account's name and a logout button.
 */
public class UserCenterForm extends MOForm {
	public UserCenterForm(MOActivity aActivity, HashMap<String, Object> aArgs) {
		super(aActivity);
		final Context aContext = getContext();

		setContentView(MOUtil.getLayoutIdentifier(aContext, "mosdk_form_user_center"));

		final MOPlatform aPlatform = MOPlatform.instance();
		TextView aName = (TextView) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_uc_name"));
		// The name is read once when the form is built and is not updated afterwards.
		aName.setText(aPlatform.getUser().getName());

		Button aLogout = (Button) findViewById(MOUtil.getIdentifier(aContext, "mosdk_id_uc_logout"));
		aLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				// The forms and the activity are closed before logout runs.
				getActivity().dismiss();
				aPlatform.logout();
			}
		});
	}

	@Override
	public void onBackPressed() {
		MOActivity aActivity = getActivity();
		aActivity.dismiss();
	}
}
