/*
 * Shows a promotional activity dialog with a title, a remotely loaded image and a go button. Its
 * texts, image URL, link and activity id come either straight from the second constructor or, in
 * the first, from platform values picked by the activity type in the map. onCreate only reads
 * these fields, so a constructor must have set them before the dialog is shown. Pressing go sends
 * a reward request for the current platform user, then opens the link in the SDK's web loader
 * activity.
 */
package com.caltanix.mosdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.mosdk.facebook.MOActivityRewardHttp;
import com.caltanix.mosdk.facebook.Share;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.util.HashMap;

public class DLActivityDialog extends MOForm {

    /**
     * The ARG_ keys name entries of the map passed to the first constructor, and the two model
     * constants are the values of ARG_Activity_type that it handles.
     */
    public static final String ARG_AUSER = "arg.sns.user";
    public static final String ARG_ASHARE = "arg.sns.share";
    public static final String ARG_AGAMEUSER = "arg.sns.gameuser";

    public static final String ARG_Activity_type = "arg.sns.ARG_Activity_type";
    public static final String Activity_type_model2 = "Activity_type_model2";
    public static final String Activity_type_model3 = "Activity_type_model3";

    /**
     * Display and request values, all filled by a constructor; gameRole, serverID and activityId
     * are sent with the reward request.
     */
    private String title;
    private String contentimageUrl;
    private String goBTN_title;
    private String ok_link;
    private String gameRole;
    private String serverID;
    private String activityId;
    private MOActivity activity;

    private Share mShare;
    private MOUser mUser;
    private MOGameUser mGameUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mosdk_activity_form_layout);
        // The font comes from the owning activity and is applied to both the title and the go
        // button.
        Typeface tf = DLFontsCustom.setFont(activity);
        TextView titleT = (TextView)findViewById(R.id.mosdk_id_activity_model2_title);
        titleT.setTypeface(tf);
        titleT.setText(title);
        Button closeBTN = (Button)findViewById(R.id.mosdk_id_activity_model2_close_btn);
        closeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DLActivityDialog.this.dismiss();
            }
        });
        final ImageView contentImageView = (ImageView)findViewById(R.id.mosdk_id_activity_model2_content_imageview);
        MOImageDownloader imageDownloader = new MOImageDownloader(activity);
        imageDownloader.setEventListener(new MOImageDownloader.imageDownloaderEventListener() {
            @Override
            public void imageDownloaderComplete(int ret, Bitmap bitmap) {
                if(ret == 0) contentImageView.setImageBitmap(bitmap);
            }
        });
        imageDownloader.downloadImage(contentimageUrl);

        final MOPlatform platform = MOPlatform.instance();
        Button goBtn = (Button)findViewById(R.id.mosdk_id_activity_model2_go_btn);
        goBtn.setText(goBTN_title);
        goBtn.setTypeface(tf);
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These values are read at click time, so the reward goes to whoever is the
                // platform user then; getUser() must return a user here.
                String moAppID = platform.getValue("mosdk_app_name");
                String packagename =  activity.getPackageName();
                String userID = platform.getUser().getID();

                MOActivityRewardHttp activityRewardHttp = new MOActivityRewardHttp(activity);
                activityRewardHttp.setEventListener(new MOBaseHttpInterface() {
                    @Override
                    public void onRequestFinish(int i, Object o) {
                        MOLog.info("onRequestFinish");
                    }

                    @Override
                    public void onRequestError(MOError moError) {
                        MOLog.info("onRequestError"+moError);
                    }
                });
                // The request's listener only logs the outcome, and the link opens straight after
                // without waiting for the result.
                activityRewardHttp.request(moAppID,activityId,packagename,userID,gameRole,serverID);
                openWebWithUrl(ok_link);
            }
        });
    }



    /**
     * Builds an explicit intent for MOWebLoaderActivity with the URL under the extra key
     * urlforload, and starts it from the owning activity.
     */
    private void openWebWithUrl(String urlString){
        Intent webIntent = new Intent(activity.getApplicationContext(), MOWebLoaderActivity.class);
        Bundle data = new Bundle();
        data.putString("urlforload",urlString);
        webIntent.putExtras(data);
        activity.startActivity(webIntent);
    }

    public DLActivityDialog(MOActivity activity, HashMap<String, Object> hashMap) {
        super(activity, R.style.mosdk_style_update_tipDialog);
        this.activity = activity;

        this.mShare = (Share)hashMap.get(ARG_ASHARE);
        mUser = (MOUser)hashMap.get(ARG_AUSER);
        mGameUser = (MOGameUser)hashMap.get(ARG_AGAMEUSER);
        MOPlatform mp = MOPlatform.instance();
        // type must be non-null, since a switch on a null String throws NullPointerException; any
        // value other than the two model constants leaves every display field null.
        String type = (String)hashMap.get(ARG_Activity_type);
        // For Activity_type_model3 each key read has the mosdk_model_model3_ prefix, for example
        // mosdk_model_model3_link for ok_link.
        switch (type){
            case Activity_type_model2:
                title = mp.getValue("mosdk_model_model2_title");
                contentimageUrl = mp.getValue("mosdk_model_model2_image");
                goBTN_title = mp.getValue("mosdk_model_model2_buttonword");
                ok_link = mp.getValue("mosdk_model_model2_link");
                activityId = mp.getValue("mosdk_model_model2_activityId");
                break;
            case Activity_type_model3:
                title = mp.getValue("mosdk_model_model3_title");
                contentimageUrl = mp.getValue("mosdk_model_model3_image");
                goBTN_title = mp.getValue("mosdk_model_model3_buttonword");
                ok_link = mp.getValue("mosdk_model_model3_link");
                activityId = mp.getValue("mosdk_model_model3_activityId");
                break;
        }
        // The game user entry must be present: its server id becomes serverID and its user id
        // becomes gameRole for the reward request.
        this.serverID = mGameUser.getServerId();
        this.gameRole = mGameUser.getUserId();

    }

    /**
     * All values are taken directly: RoleID is stored as gameRole and serverName as serverID, and
     * no share, user or game user object is kept.
     */
    public DLActivityDialog(@NonNull MOActivity activity,String title ,String imageUrl,String goBTN_title ,String ok_link,String RoleID,String serverName,String activityid) {
        super(activity, R.style.mosdk_style_update_tipDialog);
        this.activity = activity;
        this.title = title;
        this.contentimageUrl = imageUrl;
        this.goBTN_title = goBTN_title;
        this.ok_link = ok_link;
        this.gameRole = RoleID;
        this.serverID = serverName;
        this.activityId = activityid;
    }
}
