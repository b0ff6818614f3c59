package com.caltanix.mosdk.caltanix.ui;

import android.view.View;
import android.widget.EditText;

import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.R;
import com.caltanix.mosdk.caltanix.Plugin;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.util.HashMap;

/**
 * Joining: a new account and password, registered on the platform server and then logged in.
 */
public class JoinForm extends MOForm {
    public JoinForm(MOActivity activity, HashMap<String, Object> args) {
        super(activity);
        setContentView(R.layout.mosdk_form_join);
        final EditText user = (EditText) findViewById(R.id.mosdk_et_user);
        final EditText password = (EditText) findViewById(R.id.mosdk_et_pwd);
        findViewById(R.id.mosdk_id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.mosdk_id_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = user.getText().toString().trim();
                String pwd = password.getText().toString();
                if (!MOUtil.validUser(name)) {
                    MOUtil.infoMessageBS(getContext(), "mosdk_str_i_invalid_acc");
                } else if (pwd.isEmpty()) {
                    MOUtil.infoMessageBS(getContext(), "mosdk_str_i_pwd_empty");
                } else {
                    Plugin.instance().register(getActivity(), name, MOUtil.digest(pwd));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        getActivity().back();
    }
}
