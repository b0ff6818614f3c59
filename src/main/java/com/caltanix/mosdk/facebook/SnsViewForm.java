/*
 * Shows a Facebook activity dialog with one tab per entry in the comma-separated
 * mosdk_activity_type setting (like, share, invite, model1). show() calls initUI, which builds the
 * tab strip and selects tab 0. The first changeTab fetches activity data from the server into
 * actData and runs again from the response; after that it calls the create method for the tab's
 * type. Each create method builds its scrollable page once, caches it in contentTab, and rebuilds
 * the footer on every visit. Share and invite results come back through the MOFacebookListener
 * callbacks, which report them to the server, and the share page loads an ad image through
 * MOTransfer.
 */
package com.caltanix.mosdk.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.caltanix.mosdk.MOBaseHttpInterface;
import com.caltanix.mosdk.MOConstants;
import com.caltanix.mosdk.MOError;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOImageDownloader;
import com.caltanix.mosdk.MOLog;
import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOTransfer;
import com.caltanix.mosdk.MOUser;
import com.caltanix.mosdk.MOUtil;
import com.caltanix.mosdk.MOWebLoaderActivity;
import com.caltanix.mosdk.R;
import com.caltanix.mosdk.sc.MOAdInfo;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SnsViewForm extends MOForm implements MOConstants ,MOFacebookListener, MOTransfer.AdListener, MOTransfer.DownloadListener  {
	public static final String TAG = "SnsView";
	
	/**
	 * Keys of the argument map given to the constructor, holding the Share, MOUser and MOGameUser
	 * the form works with.
	 */
	public static final String ARG_ASHARE = "arg.sns.share";
	public static final String ARG_AUSER = "arg.sns.user";
	public static final String ARG_AGAMEUSER = "arg.sns.gameuser";

	/**
	 * Type strings as they appear in mosdk_activity_type; getTitle, getIndex, changeTab and
	 * createExplanation all compare against these values.
	 */
	private String activity_like_type_str = "like";
	private String activity_share_type_str = "share";
	private String activity_invite_type_str = "invite";
	private String activity_mode1_type_str = "model1";
	/**
	 * Tab buttons in config order; the index into this list is the tab index passed to changeTab.
	 */
	List<Button> fbTab = new ArrayList<Button>();
	List<String> fbTabIcon = new ArrayList<String>();
	/**
	 * Separator views; each tab except the last adds one, so entry i-1 is the line to the right of
	 * tab i-1, and tab i is placed against it.
	 */
	List<View> fbTabLine = new ArrayList<View>();
	String[] tableTypes = null;
	/**
	 * One page per tab, holding null until that tab is first opened; the create methods fill a
	 * slot and later visits only make it visible again.
	 */
	List<ScrollView> contentTab = new ArrayList<ScrollView>();
	List<RelativeLayout> likeDataTab = new ArrayList<RelativeLayout>();
	List<String> likeNumTab = new ArrayList<String>();
	
	List<String> tableTitles = new ArrayList<String>();
	/**
	 * Empty until the first server response, and changeTab uses that to decide whether to fetch.
	 * The code reads entry "1" as the like activity and entry "3" as the invite activity.
	 */
	HashMap<String,FacebookActivityData> actData = new HashMap<String, FacebookActivityData>();
	/**
	 * Reloaded from MOFacebookCache after the like, share and invite tabs store their flag values
	 * 1, 2 and 4.
	 */
	private int redVal;
	private int fblikeOpen;
	
	private int mLikeCount;
	private int mInviteNum;
	private int mInviteMax;
	private boolean mIsObjectLiked;

	private View mSnsView;
    private RelativeLayout contentLayout;
    private RelativeLayout footerLayout;
    private RelativeLayout fbMainContent;
    private ImageView scrollArrowImg;
    private RelativeLayout mDesView;
    private ImageView fbClose;
    private DisplayMetrics metrics;

    private MOActivity mActivity;
    private Context mContext;

    public static final String AD_NAME = "fbshare";
    private File file;
	private MOAdInfo info;
	private ImageButton adButton;
	private ImageView ivIcon;
	private Share mShare;
	MOUser mUser;
	MOGameUser mGameUser;

    /**
     * The share entry must be in aArgs, because it is dereferenced at once to register this form
     * as its listener. The user entries are only read later, when requests are sent.
     */
    public SnsViewForm(MOActivity aActivity,
    		HashMap<String, Object> aArgs) {
    	
    	super(aActivity, MOUtil.getStyleIdentifier(aActivity, "CustomDialog"));

    	this.metrics = aActivity.getResources().getDisplayMetrics();
    	this.mActivity = aActivity;
		this.mContext = this.getContext();
		mShare = (Share) aArgs.get(ARG_ASHARE);
		mUser = (MOUser) aArgs.get(ARG_AUSER);
		mGameUser = (MOGameUser) aArgs.get(ARG_AGAMEUSER);
		mShare.setFacebookSnsListener(this);

	} 
    
	/**
	 * Cancels the pending ad-info request and, once ad info has arrived, its image download, so no
	 * callback reaches this form after it stops.
	 */
	@Override
	public void onStop() {
		super.onStop();

    	MOPlatform platform = MOPlatform.instance();
	MOTransfer t = platform.getTransfer();
	t.adInfoCancel(AD_NAME);
	if (info != null) {
		t.downloadCancel(info.getImage());
	}
	}
	
    /**
     * Maps a type string to its tab label from platform values. Only model1 has a built-in
     * fallback, and an unknown type is logged and yields null.
     */
    private String getTitle(String title) {
    	MOPlatform platform = MOPlatform.instance();
    	String result = null;

    	if (activity_like_type_str.equals(title)) {
        	result = platform.getValue("mosdk_facebook_t_like");
        	
        }else if (activity_share_type_str.equals(title)) {
        	result = platform.getValue("mosdk_facebook_t_share");
        	
        }else if (activity_invite_type_str.equals(title)) {
        	result = platform.getValue("mosdk_facebook_t_invite");
        	
        }else if (activity_mode1_type_str.equals(title)) {
        	result = platform.getValue("mosdk_model_model1_title");
        	if (result == null || result.isEmpty()) {
        		result = "model1";
			}
        	
        }else {
        	MOLog.info("mosdk：mosdk_activity_type 配置错误");
        }
        MOLog.info("result = " + result);
    	return result;
    }
    
    /**
     * Linear search over tableTypes. When nothing matches it returns 0, so a type missing from the
     * config resolves to the first tab's slot; for example, {"like","share"} with "invite" gives
     * 0.
     */
    private int getIndex(final String str) {
    	int inx = 0;
    	for (int i = 0; i < tableTypes.length; i++) {
    		
			String temp = tableTypes[i];
			if (temp.equals(str)) {
				inx = i;
				break;
			}
		}
    	return inx;
    }

    @SuppressLint("ResourceAsColor")
    public void initUI(){
    	MOLog.info("SnsView.==================initUI");
    	
    	MOPlatform platform = MOPlatform.instance();
    	int res = MOUtil.getLayoutIdentifier(mContext, "mosdk_facebook_form");
    	this.setContentView(res);
		
		fbMainContent = (RelativeLayout)this.findViewById(MOUtil.getIdentifier(mActivity,"mosdk_facebook_maincontent"));
    	
		String activity_type = platform.getValue("mosdk_activity_type");
		if(activity_type ==null || activity_type.isEmpty()){
			// Used when mosdk_activity_type is unset or empty, giving all four tabs.
			activity_type = "like,share,invite,model1"; 
		}
		MOLog.info("activity_type = "+activity_type);
		
		tableTypes = activity_type.split(",");
		int count = tableTypes.length;
		if (!tableTitles.isEmpty()) {
			tableTitles.clear();
		}
    	
		RelativeLayout tableRelativeLayout = (RelativeLayout)this.findViewById(MOUtil.getIdentifier(mActivity,"mosdk_facebook_header"));     
		// Tab width in dp, chosen so that count tabs plus count-1 one-dp separators fill 315 dp.
		// For example, 4 tabs give (315-3)/4 = 78 dp each.
		float w = ((float)(315 - (count - 1))/count);
		
		for (int i = 0; i < count; i++) {
			
			String temp = tableTypes[i];
			tableTitles.add(i, temp);
		
			String title = getTitle(temp);
			final Button button = new Button(this.mActivity);
			button.setId(getViewCustomId());

			// The anonymous listener below can only capture an effectively final local, so i,
			// which the loop changes, is copied here.
			int x = i;

			button.setShadowLayer(3, 0, 0, MOUtil.getColor(mActivity, "mosdk_fb_table_shadow_color"));
			button.setOnClickListener(new View.OnClickListener() { 
	            @Override  
	            public void onClick(View v) {  
	            	changeTab(x);
	            }           	  
	        });
			button.setTextColor(Color.rgb(252,124,33));

			button.setText(title);
			
			button.setBackgroundColor(Color.WHITE);
			
			final RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
					MOUtil.dip2px(mActivity, w),RelativeLayout.LayoutParams.MATCH_PARENT);
					
			View line = null;
			RelativeLayout.LayoutParams lineL = null;
			// The first tab anchors at the parent's start and top. Later tabs sit right of the
			// previous separator, and every tab except the last adds a separator to its own right.
			if (i == 0) {
				// Icon names depend on position, not type: like for the first tab, invite for the
				// last, share for any in between.
				fbTabIcon.add(i, "mosdk_facebook_button_like_");

				tabParams.addRule(RelativeLayout.ALIGN_PARENT_START);
				tabParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

				if (count > 1) {
					line = new View(mActivity);
					line.setId(getViewCustomId());
					line.setBackgroundColor(Color.rgb(183, 183, 183));
					lineL = new RelativeLayout.LayoutParams(MOUtil.dip2px(mActivity, 1.0f),RelativeLayout.LayoutParams.MATCH_PARENT);
					lineL.addRule(RelativeLayout.RIGHT_OF, button.getId());
				}
		
			}else if (i == (count - 1)) {		
				fbTabIcon.add(i, "mosdk_facebook_button_invite_");
				tabParams.addRule(RelativeLayout.RIGHT_OF, fbTabLine.get(i - 1).getId());

			}else {
				fbTabIcon.add(i, "mosdk_facebook_button_share_");

				tabParams.addRule(RelativeLayout.RIGHT_OF, fbTabLine.get(i - 1).getId());

				line = new View(mActivity);		
				line.setId(getViewCustomId());
				line.setBackgroundColor(Color.rgb(183, 183, 183));
				lineL = new RelativeLayout.LayoutParams(MOUtil.dip2px(mActivity, 1.0f),RelativeLayout.LayoutParams.MATCH_PARENT);
				lineL.addRule(RelativeLayout.RIGHT_OF, button.getId());
			}
		
			tableRelativeLayout.addView(button,tabParams);
			if (line != null) {
				tableRelativeLayout.addView(line,lineL);
				fbTabLine.add(line);
			}
		
			fbTab.add(i, button);
			// Reserves the page slot so contentTab.set(idx, ...) in the create methods has an
			// index to replace.
			contentTab.add(i, null);
		}

		fbClose = (ImageView)this.findViewById(MOUtil.getIdentifier(mActivity,"mosdk_facebook_close"));
		fbClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {

				// The close icon re-enables the floating window before dismissing the host
				// activity.
				MOPlatform.instance().enableFloatWindowToShow(SnsViewForm.this.mActivity);
				SnsViewForm.this.close();

			}
		});
		
		contentLayout = (RelativeLayout)this.findViewById(MOUtil.getIdentifier(mActivity,"mosdk_facebook_content"));
		footerLayout = (RelativeLayout)this.findViewById(MOUtil.getIdentifier(mActivity,"mosdk_facebook_bottom_content"));
		// Selecting tab 0 here triggers the first actData fetch.
		changeTab(0); 	
    }

	@SuppressLint("NewApi")
	private int getViewCustomId(){
    	return (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) ? View.generateViewId() : MOUtil.generateViewId();
    }
	
	/**
	 * MOTransfer callback for the ad requested in createShare. It applies colour and description
	 * to adButton if the share page exists. It then uses a cached image file matching the ad's
	 * digest, or downloads the image with this form as the listener.
	 */
	@Override
	public void adInfo(Activity ctx, MOAdInfo ai) {
		if (ai != null) {
			info = ai;
		
			if (adButton != null) {
				adButton.setBackgroundColor(ai.getBackgroundColor());
				adButton.setContentDescription(ai.getDesc());
			}
		
			int res = 63;
			File f = MOTransfer.getFile(ctx, res, "", ai.getDigest());
			// Only an existing regular file counts as a cache hit; otherwise the image is fetched.
			if (f != null && f.exists() && !f.isDirectory()) {
				file = f;
				flushImage();
			}else {
				MOPlatform platform = MOPlatform.instance();
				MOTransfer t = platform.getTransfer();
				t.download(ctx, ai.getImage(), 127, this);
			}
		}else {
			MOLog.info("SnsV.ai: null");
		}
	}

	/**
	 * Keeps a downloaded file only if the server gave no digest or it matches the current ad's
	 * digest. A mismatched file is deleted, so a stale download never replaces the shown image.
	 * Relies on info having been set by adInfo, which starts the download.
	 */
	@Override
	public void downloaded(Context ctx, String link, File file, String digest) {
		if(file != null){
			String d = info.getDigest();
			MOLog.info("FBShare.downloaded: " + d);
			if (digest == null || digest.equals(d)) {
				this.file = file;
				flushImage();
			}else {
				MOLog.info("FBShare.rm: " + digest);
				file.delete();
			}
		}
	}
	
	/**
	 * Shows the ad image once both the file and the share page's button exist, whichever arrives
	 * last. On success it hides ivIcon, the animated placeholder, and a failed decode leaves the
	 * placeholder running.
	 */
	private void flushImage() {
		if (file != null && adButton != null) {
			Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (b != null) {
				adButton.setImageBitmap(b);
				ivIcon.setVisibility(View.INVISIBLE);
			}
		}
	
	}

	/**
	 * Opens the ad's link only when ad info has arrived and the link is non-empty.
	 */
	public void onAdPressed() {
		if (info == null) {
			MOLog.info("SnsV: Invalid the Ad Info!");
		}else
		{
			String url = info.getLink();
			if (url != null && !url.isEmpty()) {
				MOUtil.openURL(this.getActivity(), url);
			}
		}
	}
	
    /**
     * Loads the per-activity data. On success it replaces actData, reads the like entry's
     * fblikeOpen and re-enters changeTab with the same index, which then builds the page. On error
     * nothing is built and the tab stays empty.
     */
    private void requestActivityData(final int index) {
    	FacebookActivityHttp aActivityHttp = new FacebookActivityHttp (mActivity);
		aActivityHttp.setEventListener(new MOBaseHttpInterface() {

			@Override
			public void onRequestFinish(int aRet, Object aObj) {
				MOLog.info("onRequestFinish  - args.==================" + aObj.toString());
				
				actData = (HashMap<String, FacebookActivityData>) aObj;
				FacebookActivityData likeList = actData.get("1");
				fblikeOpen = likeList.getFblikeOpen();
				changeTab(index);
			}
			
			@Override
			public void onRequestError(MOError aErrCode) {
				MOLog.info("onRequestError  - args.==================");

			}

		});
		
		aActivityHttp.request(mUser.getID(), mUser.getName(),mGameUser);
    }

	/**
	 * Restyles every tab so only idx is highlighted. It then either starts the first data fetch,
	 * whose callback calls back here, or builds the page for the tab's type.
	 */
	private void changeTab(final int idx) {
		int count = fbTab.size();
		for (int i = 0; i < count; i++) {
			if (i != idx) {
				fbTab.get(i).setBackgroundColor(Color.WHITE);
				fbTab.get(i).setTextColor(Color.BLACK);
			}else {
				fbTab.get(i).setBackgroundColor(Color.rgb(252,124,33));
				fbTab.get(i).setTextColor(Color.WHITE);

			}
		}
		if (actData.size() == 0) {
			requestActivityData(idx); 
		}else {	
			String typeString = tableTitles.get(idx);
			MOLog.info("String typeString = tableTitles.get(idx) = " + typeString);
			if(activity_like_type_str.equals(typeString))
			{
				createLike();
			}
			else if(activity_share_type_str.equals(typeString))
			{
				createShare();
			}
			else if(activity_invite_type_str.equals(typeString))
			{
				createInvite();
			}
			else if(activity_mode1_type_str.equals(typeString))
			{
				createModel1();
			}
			else
			{
				MOLog.info("mosdk：mosdk_activity_type 配置错误");
			}		
		}		
	}

	/**
	 * Makes every built page except idx invisible; slots still null are skipped.
	 */
	private void hideContent(final int idx) {
		int count = contentTab.size();

		for (int i = 0; i < count; i++) {
			if (i != idx) {
				
				ScrollView temp = contentTab.get(i);
				if (temp != null) {
					MOLog.info("hideContent=======================" + i);
					temp.setVisibility(View.INVISIBLE);
				}		
			}
		}
	}
	
	private void showArrow() {
	}
		
	private void hideArrow() {
		if (scrollArrowImg != null) {
			scrollArrowImg.setVisibility(View.INVISIBLE);
		}	
	}    

	/**
	 * Shows the description overlay on top of the main content. Any earlier overlay is closed
	 * first, so at most one exists. Tapping its close icon or its background removes it.
	 */
	private void showDes(final String string) {
		
		closeDes();
		
		// The 315 x 229 dp overlay matches the 315 dp width that initUI divides among the tabs.
		int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 315, metrics);
		int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 229, metrics);

		RelativeLayout.LayoutParams desViewParams = new RelativeLayout.LayoutParams(w,h);
		mDesView = (RelativeLayout) LayoutInflater.from(mActivity)
				.inflate(MOUtil.getLayoutIdentifier(mActivity, "mosdk_facebook_form_des"), null);
		mDesView.setLayoutParams(desViewParams);
		
		TextView contentText = (TextView) mDesView.findViewById(MOUtil.getIdentifier(mActivity, "mosdk_facebook_des_content"));
		contentText.setText(string);
		
		ImageView desClose = (ImageView) mDesView.findViewById(MOUtil.getIdentifier(mActivity, "mosdk_facebook_des_close"));
		
		desClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				closeDes();
			}
		});
		
		mDesView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				closeDes();
			}
		});
		
		// Swallows clicks on the text so the description stays open
		contentText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
			}
		});
		fbMainContent.addView(mDesView);
	}
	
    /**
     * Removes the overlay and clears the field, so repeated calls do nothing.
     */
    private void closeDes(){
    	if (mDesView != null) {
    		fbMainContent.removeView(mDesView);
    		mDesView = null;
    	}
    }
    
    /**
     * Builds the small info button placed in each footer; tapping it opens showDes with the text
     * for the type. Any type other than like, share or model1, including invite, uses the invite
     * description.
     */
    private TextView createExplanation(String type) {
    	
    	MOPlatform platform = MOPlatform.instance();
    	String desc = null;
    	
    	switch (type) {
    	case "like":
    		desc = platform.getValue("mosdk_facebook_txt_act_desc_like");
    		break;
    		
    	case "share":
    		desc = platform.getValue("mosdk_facebook_txt_act_desc_share");
			break;
			
    	case "model1":
    		desc = platform.getValue("mosdk_model_model1_describe");
    		if (desc == null || desc.isEmpty()) {
    			desc = "medel1描述文字";
			}
    		break;
    		
		default:
			desc = platform.getValue("mosdk_facebook_txt_act_desc_invite");
			break;
		}

    	// The 14 x 26 dp size passed to the constructor is replaced by the 20 x 20 dp width and
    	// height set just below.
    	int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
		int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, metrics);
		RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams(w,h);
		desParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
		desParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
		desParams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
		
		desParams.addRule(RelativeLayout.CENTER_VERTICAL);
		desParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		
		Button desTxt = new Button(mActivity);
		
		desTxt.setBackgroundResource(R.drawable.mosdk_common_activity_show_actvity_des_btn_bg);
		desTxt.setLayoutParams(desParams);
		final  String  tv_desc= desc;
		desTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDes(tv_desc);
			}
		});
		
		return desTxt;
    }
    
	/**
	 * Like tab: records flag 1 through MOFacebookCache and shows the cached page, or builds it
	 * with an image loaded from mosdk_like_image_url. It then rebuilds the footer with the like
	 * button, refreshes reward states through changeLikeNum, and adds the info button.
	 */
	private void createLike() {
		MOPlatform platform = MOPlatform.instance();
		
    	MOActivity ma = this.getActivity(); 
    	 
    	RelativeLayout bc = this.footerLayout;

		// When checkRed reports false for flag 1, the flag is stored and redVal reloaded, so the
		// next check uses the stored value.
		if (false == MOFacebookCache.checkRed(mActivity, redVal, 1)) {
			MOFacebookCache.setCache(mActivity, "caltanix_facebook_red", 1);
			redVal = MOFacebookCache.getCache(mActivity, "caltanix_facebook_red");
		}
        int idx = getIndex(activity_like_type_str);
		hideContent(idx);
		// The footer is rebuilt on every visit, so it is cleared before new buttons are added.
		bc.removeAllViews();
		hideArrow();
		ScrollView temp = contentTab.get(idx);
	
		if (temp != null) {
			temp.setVisibility(View.VISIBLE);
		}else {
			temp = new ScrollView(ma);
			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			temp.setLayoutParams(p);	
	
			final ImageButton infoImage = new ImageButton(ma);
			MOImageDownloader mImageDownloader = new MOImageDownloader(ma);
			mImageDownloader.setEventListener(new MOImageDownloader.imageDownloaderEventListener() {
				@Override
				public void imageDownloaderComplete(int aRet,Bitmap aBitmap) {
					if (aRet == 0) {
						infoImage.setImageBitmap(aBitmap);	
					}
				}
			});
			String url = platform.getValue("mosdk_like_image_url");
			if (url == null || url.isEmpty()) {
				url = "http://img5.duitang.com/uploads/item/201411/26/20141126144404_dc5Qk.png";
			}
			mImageDownloader.downloadImage(url);
	        RelativeLayout.LayoutParams mlparams  = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        
			temp.addView(infoImage, mlparams);
			contentTab.set(idx, temp);
			contentLayout.addView(temp);
			MOLog.info("likeContent=======================end");			
		}
		
		final Plugin p = Plugin.instance();
		String likeString = platform.getValue("mosdk_facebook_t_like_btn");
		if (likeString == null || likeString.isEmpty()) {
			likeString = "赞";
		}
		final RelativeLayout.LayoutParams fbLikeButtonParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		fbLikeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		fbLikeButtonParams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57, this.metrics);
		fbLikeButtonParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.metrics);
	
		final Button fbLike = new Button(mActivity);
		fbLike.setText(likeString);
		fbLike.setTextSize(12.f);
		fbLike.setTextColor(Color.WHITE);
		fbLike.setPadding(1, 1, 1, 1);
		fbLike.setLayoutParams(fbLikeButtonParams);
		fbLike.setBackgroundColor(Color.rgb(252,124,33));		
		// Opens the app link in the web loader and reports the like with the current mLikeCount.
		// The reward levels returned replace the like entry's ureward list.
		fbLike.setOnClickListener(new View.OnClickListener() { 
	            @Override  
	            public void onClick(View v) {  
					openWebWithUrl(p.getAppLink());
					
					FacebookOnlikeHttp aOnlikeHttp = new FacebookOnlikeHttp (SnsViewForm.this.mActivity);
					aOnlikeHttp.setEventListener(new MOBaseHttpInterface() {
						
						@Override
						public void onRequestFinish(int aRet, Object aObj) {
							MOLog.info("onRequestFinish  - args.==================" + aObj.toString());
							List<Integer> ureward = (List<Integer>) aObj;
							FacebookActivityData likeList = actData.get("1");
							likeList.setUreward(ureward);
							
						}
						
						@Override
						public void onRequestError(MOError aErrCode) {

						}

					});
					aOnlikeHttp.request(mUser.getID(),mUser.getName(),mGameUser,mLikeCount);
	            }           	  
	        });
		footerLayout.addView(fbLike);

		// Needs actData to hold entry "1", which changeTab guarantees by fetching before any
		// create method runs.
		changeLikeNum();

		bc.addView (createExplanation("like"));
		MOLog.info("fbBottomContent=======================end");		 
	}
	
	/**
	 * Opens a URL in MOWebLoaderActivity, passing it under the "urlforload" extra.
	 */
	private void openWebWithUrl(String aUrl) {		
		Intent intent = new Intent(mActivity.getApplicationContext(),MOWebLoaderActivity.class);	
		Bundle bundle = new Bundle();
		bundle.putString("urlforload", aUrl);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}

	/**
	 * Marks each like threshold row as reached or unreached against the server's like count. If
	 * any reached level, numbered from 1, is missing from the like entry's ureward list, it sends
	 * one like report to claim it. For example, thresholds 10 and 50 with count 30 and ureward []
	 * mark row 1 reached and report, because level 1 is unclaimed.
	 */
	private void changeLikeNum () {
		
		MOPlatform platform = MOPlatform.instance();
		FacebookActivityData likeList = actData.get("1");		
		List<Integer> urewardList = likeList.getUreward();
		// The like count that the thresholds are checked against and that the server is sent.
		mLikeCount = likeList.getNum();
		boolean bFlag = false;
		String textUnReach = platform.getValue("mosdk_facebook_t_like_unreach");
		String textReached = platform.getValue("mosdk_facebook_t_like_reached");
		int idUnreach = MOUtil.getDrawableIdentifier(mActivity, "mosdk_facebook_icon_unreach");
		int idReached = MOUtil.getDrawableIdentifier(mActivity,"mosdk_facebook_icon_reach");
		
		int crUnreach = MOUtil.getColor(mActivity, "mosdk_fb_like_color_text");
		int crReached = MOUtil.getColor(mActivity, "mosdk_fb_like_color_text_yes");
		
		// Walks likeNumTab by index and reads likeDataTab at the same index, so likeDataTab needs
		// at least as many entries. A null row is skipped.
		for (int i = 0; i < likeNumTab.size(); i++) {
			
			RelativeLayout likeView = likeDataTab.get(i);
			if (likeView != null) {
				
				Button  btnStatus = (Button)likeView.findViewById(MOUtil.getIdentifier
						(mActivity, "mosdk_facebook_like_detail_status"));
				// Each threshold is a decimal string; a non-numeric one throws
				// NumberFormatException.
				int num = Integer.parseInt(likeNumTab
						.get(i));

				if (mLikeCount >= num) {
					btnStatus.setBackgroundResource(idReached);
					btnStatus.setText(textReached);
					btnStatus.setTextColor(crReached);
					if (false == urewardList.contains(i+1)) {
						bFlag =true;
					}

				}else {
					btnStatus.setBackgroundResource(idUnreach);
					btnStatus.setText(textUnReach);
					btnStatus.setTextColor(crUnreach);
				}
			}	
		}
		
		if (bFlag) {
			FacebookOnlikeHttp aOnlikeHttp = new FacebookOnlikeHttp (mActivity);
			aOnlikeHttp.setEventListener(new MOBaseHttpInterface() {
				
				@Override
				public void onRequestFinish(int aRet, Object aObj) {
					MOLog.info("onRequestFinish  - args.==================" + aObj.toString());
					List<Integer> ureward = (List<Integer>) aObj;
					FacebookActivityData likeList = actData.get("1");
					likeList.setUreward(ureward);
					
				}
				
				@Override
				public void onRequestError(MOError aErrCode) {

				}

			});
			aOnlikeHttp.request(mUser.getID(),mUser.getName(),mGameUser,mLikeCount);
		}
		
	}
	/**
	 * Share tab: records flag 2, builds the share page once, and requests an ad sized to that
	 * page. Each visit rebuilds the footer with a share button and the info button.
	 */
	private void createShare() {
		MOPlatform platform = MOPlatform.instance();
		
		MOTransfer t = platform.getTransfer();
    	final MOActivity ma = this.getActivity(); 
    	 
    	RelativeLayout bc = this.footerLayout;
    	
		if (false == MOFacebookCache.checkRed(ma, redVal, 2)) {
			MOFacebookCache.setCache(ma, "caltanix_facebook_red", 2);
			redVal = MOFacebookCache.getCache(ma, "caltanix_facebook_red");
		}
		
        int idx = getIndex(activity_share_type_str);
		hideContent(idx);
		bc.removeAllViews();
		hideArrow();

		ScrollView temp = contentTab.get(idx);

		if (temp != null) {
			temp.setVisibility(View.VISIBLE);
		}else {
			temp = new ScrollView(ma);
			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			temp.setLayoutParams(p);
	
			int res = MOUtil.getLayoutIdentifier(ma, "mosdk_facebook_form_share");
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ma)
					.inflate(res, null);
			temp.addView(layout);
			
			ImageView image = (ImageView)layout.findViewById(MOUtil.getIdentifier(ma, "mosdk_id_img"));
			// Kept so flushImage can hide this animated placeholder when the ad image is ready.
			ivIcon = image;
			AnimationDrawable anim = (AnimationDrawable)image.getBackground();
			anim.start();
			
			ImageButton adButton = (ImageButton)layout.findViewById(MOUtil.getIdentifier(ma, "mosdk_id_ad"));
			adButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
					SnsViewForm.this.onAdPressed();
				}
			});
			
			int w;
			int h;

			// The inflated layout is measured before it is attached, so its measured size can be
			// sent with the ad request as the slot size.
			MOUtil.measure(layout);
			w = layout.getMeasuredWidth();
			h = layout.getMeasuredHeight();
			
			MOLog.info("int w = layout.getMeasuredWidth()"+w);
			MOLog.info("int h = layout.getMeasuredHeight() "+h);

			// Assigned before the ad request so adInfo can style the button when the callback
			// arrives. The local of the same name shadows this field.
			this.adButton = adButton;
			t.adInfo(ma, AD_NAME, 0, w, h, this);
				
			contentTab.set(idx, temp);
			contentLayout.addView(temp);

		}
        
		
	    final RelativeLayout.LayoutParams fbShareButtonParams = new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    fbShareButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    fbShareButtonParams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57, this.metrics);
		fbShareButtonParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.metrics);
	
		String title = platform.getValue("mosdk_facebook_t_share_btn");
		final Button fbShareButton = new Button(ma); 
		fbShareButton.setBackgroundColor(Color.rgb(252,124,33));
		fbShareButton.setText(title);
		fbShareButton.setTextSize(12.f);
		fbShareButton.setTextColor(Color.WHITE);
		fbShareButton.setPadding(1, 1, 1, 1);
		fbShareButton.setLayoutParams(fbShareButtonParams);
		// Shares the Plugin's title, message, image and URL with action "update". The result comes
		// back through onShareSuccess, onShareError or onShareCancel, because the constructor
		// registered this form with mShare.
		fbShareButton.setOnClickListener(new View.OnClickListener() { 
            @Override  
            public void onClick(View arg0) { 
            	final Plugin p = Plugin.instance();
		        Bundle paras = new Bundle();
				paras.putString("action", "update");
				paras.putString("title", p.getShareTitle());
				paras.putString("desc", p.getShareMessage());
				paras.putString("img", p.getShareImage());
				paras.putString("url", p.getShareURL());
	          	mShare.share(ma, paras);
            }           	  
        });

		bc.addView (fbShareButton);
		bc.addView (createExplanation("share"));
	}

	/**
	 * Sends the Plugin's invite message; the outcome arrives through onInviteSuccess,
	 * onInviteError or onInviteCancel.
	 */
	private void doInvite() {
		final Plugin p = Plugin.instance();
		Bundle paras = new Bundle();
		paras.putString("invite_msg", p.getInviteMessage());
		mShare.invite(mActivity, paras);
	}
	
	/**
	 * Invite tab: records flag 4 and builds one row per reward in entry "3", each with an invite
	 * button. The footer progress bar shows invites sent against the maximum.
	 */
	private void createInvite() {
		MOPlatform platform = MOPlatform.instance();
		
    	if (false == MOFacebookCache.checkRed(mActivity, redVal, 4)) {
			MOFacebookCache.setCache(mActivity, "caltanix_facebook_red", 4);
			redVal = MOFacebookCache.getCache(mActivity, "caltanix_facebook_red");
		}
    	
        int idx = getIndex(activity_invite_type_str);
		hideContent(idx);
		
		footerLayout.removeAllViews();
		showArrow();
		
		ScrollView temp = contentTab.get(idx);
	
		if (temp != null) {
			temp.setVisibility(View.VISIBLE);
		}else {
			
			// mInviteNum and mInviteMax are read only when the page is first built; later visits
			// reuse those values in the footer.
			FacebookActivityData inviteList = actData.get("3");	
			List<HashMap<String, String>> urewardList = inviteList.getReward();
			mInviteNum =  inviteList.getNum();
			mInviteMax =  inviteList.getMax();

			MOLog.info("HashMap=======================" + inviteList.toString() + ":" 
			+urewardList +":"+mInviteMax);
			
			temp = new ScrollView(mActivity);
			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);	
			temp.setLayoutParams(p);
	
			RelativeLayout rows = new RelativeLayout(mActivity);
			rows.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	

			final List<RelativeLayout> dataTab = new ArrayList<RelativeLayout>();
			if (inviteList != null) {
				for (int i = 0; i < urewardList.size(); i++) {
					HashMap<String,String> urewardDetail = urewardList.get(i);
					String  target = urewardDetail.get("title");
					String  content = urewardDetail.get("content");
					String num = urewardDetail.get("num");
			
					RelativeLayout inviteView = (RelativeLayout) LayoutInflater.from(mActivity)
							.inflate(MOUtil.getLayoutIdentifier(mActivity, "mosdk_facebook_form_invite"), null);
			
					TextView titleText = (TextView)inviteView.findViewById(MOUtil.getIdentifier
							(mActivity, "mosdk_facebook_invite_detail_target"));
					TextView rewardText = (TextView)inviteView.findViewById(MOUtil.getIdentifier
							(mActivity, "mosdk_facebook_invite_detail_content"));
					Button inviteButton = (Button)inviteView.findViewById(MOUtil.getIdentifier
							(mActivity, "mosdk_facebook_invite_detail_button"));

				    final String buttonText = platform.getValue("mosdk_facebook_t_invite_btn");
					inviteButton.setText(buttonText);
					inviteButton.setOnClickListener(new View.OnClickListener() { 
			            @Override  
			            public void onClick(View arg0) { 
			            	doInvite();
			            }           	  
			        });
					
					String s = platform.getValue("mosdk_facebook_t_invite_num");
					// The reward text is looked up as a platform value whose key is "mosdk_"
					// followed by the reward's content field.
					String r = platform.getValue("mosdk_" + content);
				
					// The format value fills its placeholder with the reward's num string.
					titleText.setText(String.format(s, num));
					rewardText.setText(r);
					dataTab.add(i, inviteView);
					// Rows are stacked by top margin, 47 dp per row index. For example, the third
					// row (i = 2) starts 94 dp down, and the first row uses no margin.
					if (i > 0) {
						float lineLen = 47 * i;
						float rowTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineLen, metrics);
						RelativeLayout.LayoutParams rowParams  = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						rowParams.topMargin = (int)rowTop;
						rows.addView(inviteView,rowParams);			
					}else {
						rows.addView(inviteView);
					}		
				}
			}
			temp.addView(rows);
			contentTab.set(idx, temp);

			contentLayout.addView(temp);
		}
		
		String desc = platform.getValue("mosdk_facebook_txt_invite_pb");
        RelativeLayout.LayoutParams fbBarParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fbBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        fbBarParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
		
        RelativeLayout progressView = (RelativeLayout) LayoutInflater.from(mActivity)
        		.inflate(MOUtil.getLayoutIdentifier(mActivity, "mosdk_facebook_form_invite_progress"), null);
        progressView.setLayoutParams(fbBarParams);

        ProgressBar bar = (ProgressBar)progressView.findViewById(
				MOUtil.getIdentifier(mActivity, "mosdk_facebook_progressBar"));
        // Rounded up, so 3 invites of 7 gives 43.
        int nowProgress = (int)Math.ceil(mInviteNum * 100.0 / mInviteMax);
        bar.setIndeterminate(false);
        bar.setProgress(nowProgress);

        TextView text = (TextView)progressView.findViewById(MOUtil.getIdentifier(mActivity, "mosdk_facebook_progressBar_text"));
        text.setText(String.format(desc,mInviteNum,mInviteMax));

        MOLog.info("HashMap=1======================" + MOUtil.getLocalizedString(mActivity, "mosdk_fb_invite_invite_text") 
        		+":" +mInviteNum +":"+  mInviteMax);

        MOLog.info("HashMap=2======================" + 
        		String.format(MOUtil.getLocalizedString(mActivity, "mosdk_fb_invite_invite_text"),
        				mInviteNum,mInviteMax));

		footerLayout.addView (progressView);
		footerLayout.addView(createExplanation("invite"));

	
	}
	
	/**
	 * model1 tab: unlike the other tabs it records no flag. It builds the image page from
	 * mosdk_model_model1_image once and rebuilds the footer with the model1 button and the info
	 * button.
	 */
	private void createModel1() {
		MOPlatform platform = MOPlatform.instance();
		
    	MOActivity ma = this.getActivity(); 
    	 
    	RelativeLayout bc = this.footerLayout;

        int idx = getIndex(activity_mode1_type_str);
		hideContent(idx);
		bc.removeAllViews();
		hideArrow();
		ScrollView temp = contentTab.get(idx);
	
		if (temp != null) {
			temp.setVisibility(View.VISIBLE);
		}else {
			temp = new ScrollView(ma);
			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			temp.setLayoutParams(p);	
	
			final ImageButton infoImage = new ImageButton(ma);
			MOImageDownloader mImageDownloader = new MOImageDownloader(ma);
			mImageDownloader.setEventListener(new MOImageDownloader.imageDownloaderEventListener() {
				@Override
				public void imageDownloaderComplete(int aRet,Bitmap aBitmap) {
					if (aRet == 0) {
						infoImage.setImageBitmap(aBitmap);	
					}
				}
			});
			String url = platform.getValue("mosdk_model_model1_image");
			if (url == null || url.isEmpty()) {
				url = "http://img5.duitang.com/uploads/item/201411/26/20141126144404_dc5Qk.png";
			}
			mImageDownloader.downloadImage(url);
	        RelativeLayout.LayoutParams mlparams  = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        
			temp.addView(infoImage, mlparams);
			contentTab.set(idx, temp);
			contentLayout.addView(temp);
		}
		
	    final RelativeLayout.LayoutParams model1ButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    model1ButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    model1ButtonParams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57, this.metrics);
		model1ButtonParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.metrics);
		String title = platform.getValue("mosdk_model_model1_buttonword");
		if (title == null || title.isEmpty()) {
			title = "model1";
		}
	
		final Button model1Button = new Button(ma); 
		model1Button.setBackgroundColor(Color.rgb(252,124,33));
		model1Button.setText(title);
		model1Button.setTextSize(12.f);
		model1Button.setTextColor(Color.WHITE);
		model1Button.setPadding(1, 1, 1, 1);
		model1Button.setLayoutParams(model1ButtonParams);
		// Sends the reward request with the app name, activity id, package name, platform user id,
		// game role id and game server. It then opens the activity link without waiting; the
		// request's result is only logged.
		model1Button.setOnClickListener(new View.OnClickListener() { 
            @Override  
            public void onClick(View arg0) { 
            	String moAppID = platform.getValue("mosdk_app_name");//应用的名字 
            	String activityId = platform.getValue("mosdk_model_model1_activityId");
            	String packagename  = mActivity.getPackageName();
            	String userId = platform.getUser().getID();  //平台用户id
            	String gameRole = mGameUser.getUserId();  //游戏角色id
            	String gameserver = mGameUser.getServerId();  //游戏服务器

            	MOActivityRewardHttp activityRewardHttp = new MOActivityRewardHttp(mActivity);
            	activityRewardHttp.setEventListener(new MOBaseHttpInterface(){

				@Override
				public void onRequestFinish(int aRet, Object aObj) {
					MOLog.info("onRequestFinish");		
				}

				@Override
				public void onRequestError(MOError aErrCode) {
					MOLog.info("onRequestError"+aErrCode);	
				}});
            	activityRewardHttp.request(moAppID,activityId,packagename,userId,gameRole,gameserver);
            	
            	String activityLink = platform.getValue("mosdk_model_model1_link");
            	openWebWithUrl(activityLink);
            }           	
        });

		bc.addView (model1Button);
		bc.addView (createExplanation(activity_mode1_type_str));
	}
	
	/**
	 * Reports the share to the server. The success message appears only after the server request
	 * finishes, and a failed report shows nothing.
	 */
	@Override
	public void onShareSuccess() {
		MOPlatform platform = MOPlatform.instance();
		final String str =  platform.getValue("mosdk_facebook_txt_success");
		FacebookOnshareHttp aOnshareHttp = new FacebookOnshareHttp (mActivity);
		aOnshareHttp.setEventListener(new MOBaseHttpInterface() {
			
			@Override
			public void onRequestFinish(int aRet, Object aObj) {
				MOLog.info("onRequestFinish  - args.==================");
				
				MOUtil.infoMessage(mActivity, str);

			}
			
			@Override
			public void onRequestError(MOError aErrCode) {
			}
		});
	
		aOnshareHttp.request(mUser.getID(),mUser.getName(),mGameUser);
	}

	@Override
	public void onShareError() {
		MOPlatform platform = MOPlatform.instance();
		final String str =  platform.getValue("mosdk_facebook_txt_error");
		// The error message's placeholder is filled with an empty string, because no error detail
		// is passed in.
		MOUtil.infoMessage(mActivity, String.format(str,""));
	}

	@Override
	public void onShareCancel() {
		MOPlatform platform = MOPlatform.instance();
		final String str =  platform.getValue("mosdk_facebook_txt_cancel");
		MOUtil.infoMessage(mActivity, str);
	}
	
	/**
	 * Shows the success message at once, then reports the invited ids to the server. The reward
	 * levels returned replace the invite entry's ureward list.
	 */
	@Override
	public void onInviteSuccess(List<String> to) {
		MOLog.info("onInviteSuccess  - args.==================");

		MOPlatform platform = MOPlatform.instance();
		final String str =  platform.getValue("mosdk_facebook_txt_success");	
		MOUtil.infoMessage(mActivity, str);
		FacebookOninviteHttp aOninviteHttp = new FacebookOninviteHttp (mActivity);
		aOninviteHttp.setEventListener(new MOBaseHttpInterface() {
			
			@Override
			public void onRequestFinish(int aRet, Object aObj) {
				MOLog.info("onRequestFinish  - args.==================" + aObj.toString());

				List<Integer> ureward = (List<Integer>) aObj;
				FacebookActivityData inviteList = actData.get("3");	
				inviteList.setUreward(ureward);
				
			}
			
			@Override
			public void onRequestError(MOError aErrCode) {

			}

		});
		aOninviteHttp.request(mUser.getID(),mUser.getName(),mGameUser,to);
	}

	@Override
	public void onInviteError(FacebookException fe) {
		MOPlatform platform = MOPlatform.instance();
		final String str =  platform.getValue("mosdk_facebook_txt_error");
		// The error message's placeholder is filled with the exception's string form.
		MOUtil.infoMessage(mActivity, String.format(str,fe.toString()));
	}

	@Override
	public void onInviteCancel() {
		MOPlatform platform = MOPlatform.instance();
		final String str =  platform.getValue("mosdk_facebook_txt_cancel");
		MOUtil.infoMessage(mActivity, str);
	}
    /**
     * Shows the dialog first, then builds the UI, so the content view and its tabs are rebuilt on
     * each call.
     */
    @Override
    public void show(){
        super.show();

        initUI();
    }

    /**
     * Back closes the form through close() instead of the default dialog handling. Unlike the
     * close icon, it does not call enableFloatWindowToShow.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Dismisses through the owning MOActivity rather than this form directly.
     */
    public void close() {
        this.getActivity().dismiss();
    }

}
