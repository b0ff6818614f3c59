package com.caltanix.mosdk.caltanix.ui;

import android.view.View;
import android.widget.TextView;

import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.R;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.util.HashMap;

/**
 * The user centre: the account's name and a logout button.
 */
public class UserCenterForm extends MOForm {
    public UserCenterForm(MOActivity activity, HashMap<String, Object> args) {
        super(activity);
        setContentView(R.layout.mosdk_form_user_center);
        final MOPlatform platform = MOPlatform.instance();
        ((TextView) findViewById(R.id.mosdk_id_uc_name)).setText(platform.getUser().getName());
        findViewById(R.id.mosdk_id_uc_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().dismiss();
                platform.logout();
            }
        });
    }

    @Override
    public void onBackPressed() {
        getActivity().dismiss();
    }
}
