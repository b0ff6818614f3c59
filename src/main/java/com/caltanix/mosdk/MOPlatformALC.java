/*
 * Drives SDK start-up from the app's main activity. The first time that activity is created, a
 * background settings sync and an ad request through the platform's transfer both start. The sync
 * result comes back as a slot message into syncReturn(), and the ad result arrives in adInfo().
 * Shared flags record which result has arrived, and whichever arrives last reports init success or
 * failure and may show an update tip or an announcement. An ad with a positive duration instead
 * opens an MOActivity, whose onCreate() here builds the progress form, and the form's callbacks
 * finish the flow.
 */
package com.caltanix.mosdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;

import com.caltanix.mosdk.sc.MOAdInfo;
import com.caltanix.mosdk.sc.MOClient;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOProgressForm;

import java.util.HashMap;
import java.util.Map;

class MOPlatformALC implements MOConstants, MOSlotListener, Application.ActivityLifecycleCallbacks, MOActivity.StateListener, MOProgressForm.Listener, MOTransfer.AdListener {

    /**
     * Slot id that carries the sync result from the worker thread into slotHandled(); init()
     * registers it and destroy() unregisters it.
     */
    private static final String SLOT_SYNC = "slot.alc.sync";

    /**
     * Value of the "case" intent extra passed to MOActivity.start() in adInfo() and matched in
     * onCreate() to build the progress form.
     */
    private static final String CASE_PROGRESS = "case.progress";

    /**
     * Shared progress: sync() adds one step and syncReturn() completes it. The same object goes to
     * the form and to platform.init(), and its description becomes the failure message in
     * complete().
     */
    private MOProgress progress = new MOProgress();

    /**
     * Main activity captured in mainActivityCreated(); redirect() opens links against it and only
     * logs while it is still null.
     */
    private Activity activity;

    /**
     * Ad result kept so onCreate() can hand it to the progress form.
     */
    private MOAdInfo adInfo;
    /**
     * Makes the start-up run once per instance, even if the main activity is created again.
     */
    private boolean isCreated;
    /**
     * syncReturned and adReturned mark which of the two async results has arrived; syncSuccess is
     * what complete() reports; adVisible means the progress form is showing, so syncReturn()
     * leaves completion to it.
     */
    private boolean syncReturned;
    private boolean syncSuccess;
    private boolean adReturned;
    private boolean adVisible;

    /**
     * Must run before the main activity is created; otherwise onActivityCreated() misses it and
     * neither the sync nor the ad request starts.
     */
    public void init(MOPlatform platform){
        Application app = platform.getApplication();
        platform.slotRegister(SLOT_SYNC, this);
        app.registerActivityLifecycleCallbacks(this);
        MOActivity.addListener(this);
    }

    public void destroy(MOPlatform platform){
        Application app = platform.getApplication();
        // Undoes init() only while the platform still has an application; with none, nothing is
        // unregistered.
        if (app != null){
            MOActivity.removeListener(this);
            app.unregisterActivityLifecycleCallbacks(this);
            platform.slotUnregister(SLOT_SYNC);
        }
    }

    // region :: Activity Life Cycle Callbacks ::  ------------------------------------------------

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MOPlatform platform = MOPlatform.instance();
        String clazzName = activity.getClass().getName();
        String mainActivityName = platform.getMainActivityName();
        // Only the activity whose class name equals the platform's main activity name starts the
        // flow; every other activity is ignored.
        if (clazzName.equals(mainActivityName)) {
            MOLog.info("OAC: " + clazzName);
            mainActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    // endregion :: Activity Life Cycle Callbacks ::  ---------------------------------------------

    // region :: MOSlotListener ::  ---------------------------------------------------------------

    @Override
    public void slotHandled(String id, Map<String, Object> args) {
        // Only SLOT_SYNC is handled; other ids are ignored.
        switch (id){
            case SLOT_SYNC: syncReturn(args);break;
        }
    }

    // endregion :: MOSlotListener ::  ------------------------------------------------------------

    // region :: MOActivity.StateListener ::  -----------------------------------------------------

    @Override
    public boolean onCreate(MOActivity aActivity, Bundle aSavedInstanceState) {
        boolean handled = false;
        Intent intent = aActivity.getIntent();

        // Returns true only when the "case" extra is CASE_PROGRESS; a missing, empty or other case
        // returns false, leaving the activity unhandled here.
        String aType = intent.getStringExtra("case");
        if (aType == null || aType.isEmpty()){
            MOLog.info("ALC.onCreate: invalid type");
        } else {
            switch (aType) {
                case CASE_PROGRESS : {
                    Map<String, Object> args = new HashMap<>();
                    // The form gets this object as its listener, so clicked() and complete() come
                    // back here. adInfo() stores the ad before it starts this activity, so the ad
                    // is already set.
                    args.put("arg.listener", this);
                    args.put("arg.progress", progress);
                    args.put("arg.info", adInfo);
                    aActivity.state(MOProgressForm.class, args);
                    handled = true;
                    break;
                }
            }
        }

        return handled;
    }

    @Override
    public void onDestroy(MOActivity aActivity) {

    }

    @Override
    public void onPause(MOActivity aActivity) {

    }

    @Override
    public void onResume(MOActivity aActivity) {

    }

    @Override
    public void onConfigurationChanged(MOActivity aActivity, Configuration aConfig) {

    }

    @Override
    public boolean onActivityResult(MOActivity aActivity, int aRequestCode, int aResultCode, Intent aData) {
        return false;
    }

    @Override
    public boolean onNewIntent(MOActivity aActivity, Intent aIntent) {
        return false;
    }

    // endregion :: MOActivity.StateListener ::  --------------------------------------------------

    // region :: MOProgressForm.Listener ::  ------------------------------------------------------

    @Override
    public void clicked(MOProgressForm aForm, MOAdInfo aInfo) {
        MOActivity activity = aForm.getActivity();
        // A click dismisses the form and follows the link. Init is reported now, or by syncReturn()
        // once the sync is back, as the ad is no longer shown.
        activity.dismiss();
        // A click follows the link whether or not the ad is marked as a redirect.
        redirect(aInfo);
        adVisible = false;
        if (syncReturned) {
            complete();
        }
    }

    @Override
    public void complete(MOProgressForm aForm, MOAdInfo aInfo) {
        MOActivity activity = aForm.getActivity();
        activity.dismiss();
        // Unlike clicked(), the form's own completion follows the link only for redirect ads, and
        // it reports init at once without checking syncReturned.
        if (aInfo.isRedirect()) {
            redirect(aInfo);
        }
        complete();
    }

    // endregion :: MOProgressForm.Listener ::  ---------------------------------------------------

    private void mainActivityCreated(Activity ac){
        MOPlatform platform = MOPlatform.instance();
        MOTransfer transfer = platform.getTransfer();
        // A second creation only logs; no new sync or ad request starts.
        if (isCreated){
            MOLog.info("OAC: is created");
        } else {
            isCreated = true;
            MOInitListener listener = platform.getInitListener();
            // A main activity that implements MOInitListener becomes the init listener unless one
            // was already set.
            if (listener == null && ac instanceof MOInitListener){
                platform.setInitListener((MOInitListener) ac);
            }
            // Progress is cleared before sync() raises its maximum by one.
            progress.clear();
            activity = ac;
            sync(ac);
            Rect rect = new Rect();
            // The window's visible display frame gives the width and height sent with the ad
            // request. For example, a 1080x2400 screen minus a 63-pixel status bar gives
            // 1080x2337.
            ac.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            transfer.adInfo(ac, "sync", 0, rect.width(), rect.height(), this);
            // The loading indicator stays up until adInfo() calls hideLoading().
            MOActivity.showLoading(ac, "");
        }

    }

    private void sync(Activity activity){
        MOPlatform platform = MOPlatform.instance();
        progress.incrementMax(1);
        progress.setDesc("Sync the settings");
        // MOClient.sync() runs on a new thread. Its result goes back through slotMessage() instead
        // of being handled here, and syncReturn() treats a null client as failure.
        new Thread(){
            @Override
            public void run() {
                MOClient client = MOClient.sync(activity);
                Map<String, Object> args = new HashMap<>();
                args.put("arg.return", client);
                // The activity travels with the result so that syncReturn() can show dialogs on
                // it.
                args.put("arg.activity", activity);
                platform.slotMessage(SLOT_SYNC, args);
            }
        }.start();
    }

    private void syncReturn(Map<String, Object> args){
        MOPlatform platform = MOPlatform.instance();

        boolean success;

        MOClient client = (MOClient) args.get("arg.return");
        // Stored on the platform even when null, so adInfo() can read it when the ad arrives after
        // the sync.
        platform.syncedClient = client;
        success = client != null;
        syncReturned = true;

        if (success){
            // A non-null client still fails if platform.init() returns false; this method then
            // changes neither the description nor the progress.
            success = platform.init(client, progress);
            if (success) {
                progress.setDesc("Sync complete.");
                progress.incrementProgress(1);
            }
        } else {
            progress.setDesc("Sync failed!");
            progress.incrementProgress(1);
        }
        syncSuccess = success;
        // While the ad is pending, adInfo() finishes the flow instead. With the form showing,
        // progress.complete() lets the form finish. Otherwise init is reported here and at most
        // one dialog appears, with the update tip taking precedence over the announcement.
        if (adReturned){
            if (adVisible){
                progress.complete();
            } else {
                complete();
                Activity syncActivity = (Activity)args.get("arg.activity");
                if(!showUpdateTips(client,syncActivity)) {
                    showAnnouncement(client,syncActivity);
                }

            }
        }

    }

    public void checkUpgrade(){

    }


    /**
     * Returns true only when both client and activity are present and the announcement flag is
     * "Y"; each null case logs and returns false.
     */
    public boolean showAnnouncement(MOClient client,final Activity ac){
        boolean isShow =false;
        if(client == null ) {
            MOLog.info("mosdk: showUpdateTips client == null");
        } else if(ac == null) {
            MOLog.info("mosdk: showUpdateTips ac == null");
        }else{
            String announcementEnable = client.getValue("mosdk_announcement_enable");
            MOLog.info("mosdk: showAnnouncement  announcementEnable = "+announcementEnable);
            if ("Y".equals(announcementEnable)) {
                DLAnnouncementDialog dialog = new DLAnnouncementDialog(ac);
                dialog.show();

                isShow = true;
            }
        }
        return isShow;

    }


    /**
     * Returns true when a dialog was shown. "tips" gives a two-button dialog whose OK opens the
     * link, and "update" gives a DLTipDialog. Any other type, or null, shows nothing.
     */
    public boolean showUpdateTips(MOClient client,final Activity ac){

        boolean isShow = false;
        if(client == null ) {
            MOLog.info("mosdk: showUpdateTips client == null");
        } else if(ac == null) {
            MOLog.info("mosdk: showUpdateTips ac == null");
        }else{
            String type = client.getValue("mosdk_tip_logic_type");
            if("tips".equals(type)) {

                String title = client.getValue("mosdk_tip_logic_title");
                String content =client.getValue("mosdk_tip_logic_content");
                String ok_btn_title = client.getValue("mosdk_tip_logic_ok_btn_title");
                String cancel_btn_title = client.getValue("mosdk_tip_logic_cancle_btn_title");
                final String link =client.getValue("mosdk_tip_logic_link");
                new AlertDialog.Builder(ac).setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(ok_btn_title, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With an empty link, OK only closes the dialog, since AlertDialog
                                // buttons dismiss it.
                                if(link != null && link.length() != 0) {
                                    MOUtil.openURL(ac,link);
                                }

                            }
                        })
                        .setNegativeButton(cancel_btn_title, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
                isShow = true;
            }else if("update".equals(type)) {

                String title = client.getValue("mosdk_tip_logic_title");
                String content =client.getValue("mosdk_tip_logic_content");
                String ok_btn_title = client.getValue("mosdk_tip_logic_ok_btn_title");
                String link =client.getValue("mosdk_tip_logic_link");
                DLTipDialog dialog = new DLTipDialog(ac,title,content,ok_btn_title,link);
                dialog.show();

                isShow = true;
            }

        }

        return isShow;
    }

    /**
     * Receives the transfer's result. A null aInfo counts as no ad and goes straight to the
     * completion check below.
     */
    @Override
    public void adInfo(Activity aActivity, MOAdInfo aInfo) {
        boolean success;
        adInfo = aInfo;
        adReturned = true;
        // Cleared here and set again only for an ad with a positive duration.
        adVisible = false;

        // Hides the indicator shown by mainActivityCreated(), whether or not an ad came back.
        MOActivity.hideLoading();
        success = aInfo != null;
        if (success){
            int duration = aInfo.getDuration();
            // A positive duration shows the progress form. The early return hands completion to
            // the form and to syncReturn(), or, when the sync is already back, lets the form finish.
            if (duration > 0){
                adVisible = true;
                MOActivity.start(aActivity, CASE_PROGRESS);
                if (syncReturned){
                    progress.complete();
                }
                return;
            } else if (aInfo.isRedirect()){
                redirect(aInfo);
            }
        }
        // When sync is still pending, syncReturn() calls complete() and shows the tips instead.
        if (syncReturned){
            complete();
            MOClient client = MOPlatform.instance().syncedClient;
            if (!showUpdateTips(client, aActivity)) {
                showAnnouncement(client, aActivity);
            }
        }
    }

    /**
     * Reports the outcome to the platform. On failure the progress description becomes the
     * message, e.g. "Sync failed!" after a null client.
     */
    private void complete(){
        MOPlatform platform = MOPlatform.instance();
        if (syncSuccess){
            platform.initSuccess();
        } else {
            platform.initFailure(progress.getDesc());
        }
    }

    private void redirect(MOAdInfo aInfo){
        if (activity == null){
            MOLog.info("redirect - invalid activity.");
        } else {
            String url = aInfo.getLink();
            // Null or empty links are skipped silently.
            if (url != null && !url.isEmpty()){
                MOUtil.openURL(activity, url);
            }
        }
    }
}
