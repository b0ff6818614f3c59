/*
 * Shows a tip dialog with a title, a text and an OK button that opens a link through
 * MOUtil.openURL. Touches outside and the back key do not close it, and the OK button leaves it
 * shown, so nothing in this class dismisses it.
 */
package com.caltanix.mosdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DLTipDialog extends Dialog {

    private Activity activity;
    private String title;
    private String content;
    private String ok_link;
    private String okBTN_title;

    public DLTipDialog(@NonNull Activity context, String title , String content, String okTitle, String okLink) {
        super(context,R.style.mosdk_style_update_tipDialog);
        this.activity = context;
        this.title = title;
        this.content = content;
        this.okBTN_title = okTitle;
        this.ok_link = okLink;
    }

    /**
     * This and the themed constructor below set no title, content, button label or link, so all
     * four stay null; this one uses the default dialog theme.
     */
    public DLTipDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }

    public DLTipDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mosdk_u_tip_form_layout);
        // Together with the empty onBackPressed, this leaves no user gesture that closes the
        // dialog.
        setCanceledOnTouchOutside(false);
        TextView titleTextView = (TextView)findViewById(R.id.id_mosdk_u_tip_title_textView);
        titleTextView.setText(title);
        TextView contentTextView = (TextView)findViewById(R.id.id_mosdk_u_tip_content_textView);
        contentTextView.setText(content);
        Button okBtn = (Button)findViewById(R.id.id_mosdk_u_tip_ok_button);
        okBtn.setText(okBTN_title);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MOUtil.openURL(activity,ok_link);
            }
        });


    }

    @Override
    public void show() {
        super.show();
    }


    // Back key is ignored so the dialog can't be dismissed that way
    @Override
    public void onBackPressed() {
    }



}
