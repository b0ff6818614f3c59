/*
 * A dialog with a fixed style, whose onCreate inflates a layout holding a close button and a
 * WebView. It sets the WebView's margins by screen orientation and loads a URL read from the
 * platform values, or a built-in fallback when none is set. The close button and cancellation both
 * call enableFloatWindowToShow on the activity passed in.
 */
package com.caltanix.mosdk.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.R;

/**
 * Dialog that shows a configured web page. Closing it, by its button, the back key or a touch
 * outside, re-enables the floating window that Plugin disables after a selection.
 */
public class SVActivity extends Dialog {

	private Activity activity;
	
	public SVActivity(Activity activity) {
		super(activity, R.style.mosdk_style_update_tipDialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mosdk_sv_activity_layout);
		Button closeBtn = (Button)findViewById(R.id.id_mosdk_fw_sv_close_button);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MOPlatform.instance().enableFloatWindowToShow(activity);
				dismiss();
			}
		});
		// dismiss() from the button does not fire this listener, so each close path enables the
		// window once.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MOPlatform.instance().enableFloatWindowToShow(activity);
			}
		});

		// Margins are dp values scaled to pixels and rounded up. For example, at density 1.5, 25
		// dp gives 38 px and 150 dp gives 225 px.
		float den = activity.getResources().getDisplayMetrics().density;
		int l = 0;
		int t = 0;
		int r = 0;
		int b = 0;

		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			// Landscape gets only a bottom margin, and any other orientation keeps all four
			// margins at zero.
			b = (int)Math.ceil(25.0 * den);
		}
		else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			l = (int)Math.ceil(25.0 * den);
			t = (int)Math.ceil(150.0 * den);
			r = (int)Math.ceil(25.0 * den);
			b = (int)Math.ceil(150.0 * den);
		}

        WebView webView = (WebView)findViewById(R.id.id_mosdk_fw_sv_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        
        // Copying the existing params keeps the layout's width and height, so only the margins
        // change.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(webView.getLayoutParams());
		params.setMargins(l, t, r, b);
        webView.setLayoutParams(params);
        // With a WebViewClient set, links open inside this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
		String urlstring = MOPlatform.instance().getValue("mosdk_fw_sv_wv_url");
		// Only a missing value gets the fallback, and an empty string is loaded as is.
		if (null == urlstring) {
			urlstring = "https://www.baidu.com";
		}
        webView.loadUrl(urlstring);
	}
}
