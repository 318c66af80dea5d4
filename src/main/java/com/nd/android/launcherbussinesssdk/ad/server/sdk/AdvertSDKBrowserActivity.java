/*
 * Reads the url extra at creation. A link that GPUtil.isGooglePlayLink accepts goes to
 * GPUtil.launchGooglePlay, and the activity closes at once. Any other url opens in a
 * JavaScript-enabled WebView, where a later navigation to such a link is handed off the same way
 * and also closes the activity.
 */
package com.nd.android.launcherbussinesssdk.ad.server.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalneno.themedxb.util.GPUtil;

/**
 * Opens an ad's link: a store link in the store, any other in a WebView of its own.
 */
public class AdvertSDKBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (GPUtil.isGooglePlayLink(url)) {
            GPUtil.launchGooglePlay(this, url);
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (GPUtil.isGooglePlayLink(link)) {
                    GPUtil.launchGooglePlay(AdvertSDKBrowserActivity.this, link);
                    finish();
                    return true;
                }
                // false lets the WebView load any other link itself.
                return false;
            }
        });
        setContentView(webView);
        // Without a url extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
