/*
 * Builds a dialog-style activity page whose title, button text, description, image address,
 * activity id and link are all read from MOPlatform configuration values. Its reward button sends
 * an ActivityRewardHttp request built from the platform user and the game user passed in the
 * constructor's argument map. It then opens the configured link in MOWebLoaderActivity. A
 * description panel is toggled by one button and hidden by another, with desIsAppeared tracking
 * its state. The content image is downloaded asynchronously through MOImageDownloader. Closing by
 * button or back key re-enables the platform float window before dismissing the host activity.
 */
package com.caltanix.mosdk.activitymodes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.mosdk.MOBaseHttpInterface;
import com.caltanix.mosdk.MOConstants;
import com.caltanix.mosdk.MOError;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOImageDownloader;
import com.caltanix.mosdk.MOLog;
import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOUser;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.MOWebLoaderActivity;
import com.caltanix.mosdk.R;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.util.HashMap;

public class ActivityMode1 extends MOForm implements MOConstants {

    public static final String AD_NAME = "fbshare";
    public static final String TAG = "SnsView";
    MOUser mUser;
    MOGameUser mGameUser;
    public static final String ARG_AUSER = "arg.sns.user";
    public static final String ARG_AGAMEUSER = "arg.sns.gameuser";
    public static final String ARG_ASHARE = "arg.sns.share";

    /**
     * Each of these strings is a key passed to MOPlatform.getValue, not displayed text itself.
     */
    private String mosdk_fw_ca_title = "mosdk_fw_ca_title";
    private String mosdk_fw_ca_content_image_url = "mosdk_fw_ca_content_image_url";
    private String mosdk_fw_ca_rewardBtn_title = "mosdk_fw_ca_rewardBtn_title";
    private String mosdk_fw_ca_activity_description = "mosdk_fw_ca_activity_description";
    private String mosdk_fw_ca_activity_url = "mosdk_fw_ca_activity_url";
    private String mosdk_fw_ca_activity_id = "mosdk_fw_ca_activity_id";
    private String mosdk_fw_ca_activity_success_tip = "mosdk_fw_ca_activity_success_tip";
    private String mosdk_fw_ca_activity_fail_tip = "mosdk_fw_ca_activity_fail_tip";

    String[] tableTypes = null;
    private MOActivity mActivity;

    @Override
    public void onStop() {
        super.onStop();

    }
    /**
     * True while the description panel is visible. The show button flips it, and the close button
     * resets it to false.
     */
    private boolean desIsAppeared = false;


    /**
     * The dialog uses the "CustomDialog" style. The argument map must hold a MOGameUser under
     * ARG_AGAMEUSER, because the reward click reads its user and server ids and would fail on a
     * missing entry.
     */
    public ActivityMode1(MOActivity aActivity, HashMap<String, Object> aArgs) {
        super(aActivity, MOUtil.getStyleIdentifier(aActivity,  "CustomDialog"));

        mActivity = aActivity;
        mContext = getContext();

        mUser = (MOUser) aArgs.get(ARG_AUSER);
        mGameUser = (MOGameUser) aArgs.get(ARG_AGAMEUSER);

    }

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getTitle ignores its argument and always returns the configured title value.
        setContentView(R.layout.mosdk_common_activity_mode1_layout);
        ((TextView) findViewById(R.id.id_mosdk_activity_mode1_title)).setText(getTitle(null));


        Button closeActivity = (Button) findViewById(R.id.id_mosdk_activity_close_activity_btn );
        closeActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });



        /**
         * 领取奖励
         */

        final MOPlatform platform = MOPlatform.instance();

        String gotoActivityBtntitle = platform.getValue(mosdk_fw_ca_rewardBtn_title);
        Button gotoActivityBtn = (Button) findViewById(R.id.id_mosdk_activity_mode1_goto_activity_btn);
        gotoActivityBtn.setText(gotoActivityBtntitle);
        gotoActivityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 产生奖励
                 */
                String moAppID = platform.getValue("mosdk_app_name");
                String activityId = platform.getValue(mosdk_fw_ca_activity_id);
                // The package name is passed along, but ActivityRewardHttp's six-argument request
                // does not add it to the parameters.
                String packagename = mActivity.getPackageName();
                String userId = platform.getUser().getID();
                String gameRole = mGameUser.getUserId();
                String gameserver = mGameUser.getServerId();
                ActivityRewardHttp activityRewardHttp = new ActivityRewardHttp(mActivity);
                activityRewardHttp.setEventListener(new MOBaseHttpInterface() {
                    @Override
                    public void onRequestFinish(int aRet, Object aObj) {
                        MOLog.info("onRequestFinish");
                    }

                    @Override
                    public void onRequestError(MOError errorcode) {
                        MOLog.info("onRequestError" + errorcode);
                    }
                });

                activityRewardHttp.request(moAppID,activityId,packagename,userId,gameRole,gameserver);
                /**
                 * 打开活动链接
                 */
                String activityLink = platform.getValue(mosdk_fw_ca_activity_url);
                openWebWithUrl( activityLink);


            }
        });

        /**
         * 活动介绍
         */
        final  RelativeLayout des = (RelativeLayout)findViewById(R.id.id_mosdk_activity_mode1_decription_view);
        String description = platform.getValue(mosdk_fw_ca_activity_description);
        TextView desTextView = (TextView) findViewById(R.id.id_mosdk_activity_mode1_description_content_textview);
        desTextView.setText(description);
        // Resetting the flag on each create means the first tap on the show button takes the else
        // branch and makes the panel visible.
        desIsAppeared = false;
        Button showDesBtn = (Button) findViewById(R.id.id_mosdk_activity_mode1_show_description_btn);
        showDesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped after the visibility change, so it always matches the
                // panel's state after the tap.
                if (desIsAppeared) {
                    des.setVisibility(View.GONE);
                } else {
                    des.setVisibility(View.VISIBLE);
                }
                desIsAppeared = !desIsAppeared;
            }
        });

        Button closeDesBtn = (Button)findViewById(R.id.id_mosdk_activity_mode1_close_descripyion_btn);
        closeDesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag here keeps the next tap on the show button opening the panel,
                // not hiding an already hidden one.
                des.setVisibility(View.GONE);
                desIsAppeared = false;
            }
        });

        /**
         * 图片
         */

        final ImageView contentImageView = (ImageView) findViewById(R.id.id_mosdk_activity_mode1_content_image_view);

        // The listener sets the bitmap only when status is 0. Any other status leaves the image
        // view unchanged.
        MOImageDownloader imageDownloader = new MOImageDownloader(getActivity());
        imageDownloader.setEventListener(new MOImageDownloader.imageDownloaderEventListener() {
            @Override
            public void imageDownloaderComplete(int status, Bitmap bitmap) {
                if (status == 0) {
                    contentImageView.setImageBitmap(bitmap);
                }
            }
        });
        String imageUrl = platform.getValue(mosdk_fw_ca_content_image_url);
        // A null or empty configured address falls back to a fixed image address.
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = "http://img5.duitang.com/uploads/item/201411/26/20141126144404_dc5Qk.png";
        }

        imageDownloader.downloadImage(imageUrl);

    }

    private String getTitle(String tableType) {
        MOPlatform platform = MOPlatform.instance();
        return platform.getValue(mosdk_fw_ca_title);
    }

    /**
     * Returns the position of the first entry equal to type, or 0 when nothing matches, so a miss
     * looks the same as a match at index 0. tableTypes must be non-null with no null entries,
     * because equals is called on each entry.
     */
    private int getIndex(String type) {
        int result = 0;
        for (int i = 0; i < tableTypes.length; i++) {
            String temp = tableTypes[i];
            if (temp.equals(type)) {
                result = i;
                break;
            }
        }

        return result;
    }


    /**
     * The Bundle key "urlforload" must match the key MOWebLoaderActivity reads. An empty or null
     * url makes that screen load its default page.
     */
    private void openWebWithUrl(String urlString ) {
        /**
         * 打开一个 web 窗口
         */
        Intent intent = new Intent(mActivity.getApplicationContext(), MOWebLoaderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("urlforload", urlString);//将 url 添加到 bundle 中
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The back key goes through close so the float window is re-enabled as well.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * The float window is re-enabled on the host activity before the dialog's activity is
     * dismissed.
     */
    public void close() {
        MOPlatform.instance().enableFloatWindowToShow(mActivity);
        this.getActivity().dismiss();
    }

}
