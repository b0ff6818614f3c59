/*
 * Shows an announcement dialog with a title, a list of item buttons and a content pane. Item
 * titles come from a comma-separated platform value and each item's text from a numbered platform
 * value, and the adapter swaps the pane text when a button is pressed. Closing by the button and
 * cancelling both re-enable the platform floating window for the same activity.
 */
package com.caltanix.mosdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

public class DLAnnouncementDialog extends Dialog {

    private Activity activity = null;

    public DLAnnouncementDialog(@NonNull Activity activity) {
        super(activity,R.style.mosdk_style_update_tipDialog);
        this.activity = activity;



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mosdk_announcement_tip_layout);

        Button closebtn = (Button)this.findViewById(R.id.mosdk_id_announcement_form_header_close_button);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The floating window is re-enabled here, and when the back key or a touch outside
                // cancels the dialog.
                MOPlatform.instance().enableFloatWindowToShow(activity);

                DLAnnouncementDialog.this.dismiss();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MOPlatform.instance().enableFloatWindowToShow(activity);
            }
        });

        MOPlatform mp = MOPlatform.instance();
        String title = mp.getValue("mosdk_announcement_title");

        TextView title_textview = (TextView)findViewById(R.id.mosdk_id_announcement_form_headr_title_textview);
        title_textview.setText(title);

        String items_string = mp.getValue("mosdk_announcement_items");
        // Without configured items, four default titles are used.
        if(items_string == null) items_string = "a,b,c,d";
        // For "News,Event", items has two entries and the loop reads mosdk_announcement_content_0
        // and _1; a missing entry gets a placeholder ending in its index.
        String[]items = items_string.split(",");
        String[]contents = new String[items.length];
        for(int i = 0;i < items.length;++i){
            String temp = mp.getValue("mosdk_announcement_content_"+i);
            if(temp!= null)
                contents[i] = temp;
            else
                contents[i] = "公告内容 "+i;
        }

        TextView contentTextview = (TextView)findViewById(R.id.mosdk_id_announcement_content_texview);
        // A string of only commas splits to no items, so the first content is shown only when one
        // exists; it matches the adapter's first selected row 0.
        if(contents.length >0)
            contentTextview.setText(contents[0]);

        ListView listView = (ListView) this.findViewById(R.id.mosdk_id_announcement_content_items_listview);
        DLAnnouncementListViewAdapter adapter = new DLAnnouncementListViewAdapter(activity,listView,contentTextview, Arrays.asList(items),Arrays.asList(contents));
        listView.setAdapter(adapter);
        // Keeps the title view drawn above its siblings.
        title_textview.bringToFront();
    }
}
