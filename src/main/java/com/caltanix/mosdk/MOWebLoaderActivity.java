/*
 * Shows a web page in its own screen. It reads the "urlforload" string extra from the launching
 * intent, falls back to a fixed default address when that extra is null or empty, and loads the
 * result into the layout's WebView with JavaScript enabled.
 */
package com.caltanix.mosdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MOWebLoaderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mosdk_web_loader_layout);

        Intent intent = getIntent();
        String urlForLoad = intent.getExtras().getString("urlforload");

        if (urlForLoad == null || urlForLoad.isEmpty()) {
            urlForLoad = "https://www.baidu.com";
        }
        WebView webView = (WebView)findViewById(R.id.mosdk_id_web_loader_activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing each
        // link to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(urlForLoad);
    }
}
