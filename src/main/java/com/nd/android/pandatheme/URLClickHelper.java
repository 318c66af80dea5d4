/*
 * Opens an ad link. Store links, meaning host play.google.com, host market.android.com or scheme
 * market, go straight to a VIEW intent pinned to the store app when that app resolves it. Other
 * links load in a new hidden WebView with JavaScript on and images blocked. Its client routes each
 * navigation the same way and, when the originally requested URL finishes loading, opens the store
 * page for the package passed to onAdClick. Each created WebView is also kept in a static set of
 * soft references.
 */
package com.nd.android.pandatheme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class URLClickHelper {

    private static final String TAG = "ad_click";

    private Context mContext;
    private String mAdType;
    
    private String mReqID;

    private WebView mAdClickWebView;

    /**
     * Static and shared by all helpers. Soft references do not by themselves keep the WebViews
     * reachable.
     */
    private static Set<SoftReference<WebView>> sWebViewRefSet = new HashSet<>();

    private static final String GOOGLE_PLAY_HOST = "play.google.com";
    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    private static final String ANDROID_MARKET_HOST = "market.android.com";
    private static final String GOOGLE_PLAY_SCHEMA = "market";

    // 当前点击的广告链接，页面加载完成后打开GP；为""时忽略
    private String adUrl = "";
    
    /**
     * @param reqID 用于广告统计,不同广告处理流程中reqId为唯一的一个标识串
     */
    public static URLClickHelper newAdClickHelper(Context ctx, String reqID, String adType) {
        return new URLClickHelper(ctx, reqID, adType);
    }

    public URLClickHelper(Context ctx, String reqID, String adType) {
        mContext = ctx;
      
        mAdType = adType;
        
        mReqID = reqID;

    }

    /**
     * Set by the public onAdClick before any load, and read in onPageFinished.
     */
    private String adPkgName = "";
    
    private void onAdClick(String url) {
        Log.d(TAG, "onAdClick:" + url);
        adUrl = url;
        if (isGooglePlayLink(url)) {
            // Cleared because no WebView page loads for a store link, so onPageFinished must not
            // open the store again.
            adUrl = "";
            launchGooglePlay(url);
        } else {
            initAdClickWebView();
            // Example: a non-store link is loaded, and each navigation goes through
            // shouldOverrideUrlLoading. When a page whose URL equals adUrl finishes, the store
            // page for adPkgName opens.
            mAdClickWebView.loadUrl(url);
        }
    }
    
    public void onAdClick(String pkgName, String url) {
        adPkgName = pkgName;
        onAdClick(url);
    }

    private void initAdClickWebView() {
        // Android requires a WebView to be created and used on the main thread, so onAdClick must
        // be called there when the link is not a store link.
        mAdClickWebView = new WebView(mContext);
        // References whose WebView was collected are dropped, so the set does not grow per click.
        for (Iterator<SoftReference<WebView>> it = sWebViewRefSet.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        sWebViewRefSet.add(new SoftReference<WebView>(mAdClickWebView));

        WebView webView = mAdClickWebView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Network images are not fetched, so only the page loads and its navigations matter.
        webView.getSettings().setBlockNetworkImage(true);

        webView.setDownloadListener(mAdClickDownloadListener);

        webView.setWebViewClient(mAdClickWebViewClient);
    }

    private DownloadListener mAdClickDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Log.d(TAG, "onDownloadStart:" + url);
            launchDownloadManager(url);
        }
    };

    public static boolean isGooglePlayLink(String url) {
        boolean isMatch = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String schema = uri.getScheme();
            String host = uri.getHost();
            if (GOOGLE_PLAY_HOST.equals(host) || ANDROID_MARKET_HOST.equals(host) || GOOGLE_PLAY_SCHEMA.equals(schema)) {
                isMatch = true;
            }
        }
        return isMatch;
    }

    private void launchGooglePlay(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The intent is pinned to the first resolving activity from the store package. If there is
        // none, it stays implicit and the system chooses. NEW_TASK lets a non-activity mContext
        // start it.
        List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (GOOGLE_PLAY_PACKAGE_NAME.equals(info.activityInfo.packageName)) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
        }

        String packageName = Uri.parse(url).getQueryParameter("id");
        if (!TextUtils.isEmpty(packageName)) {
        }
    }

    private void launchDownloadManager(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    public static void openGooglePlay(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Unlike launchGooglePlay, no target package is set; NEW_TASK lets the application
        // context that callers pass start it. Start failures are swallowed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String googlePlayurl = "https://play.google.com/store/apps/details?id=" + pkgName;
        intent.setData(Uri.parse(googlePlayurl));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private WebViewClient mAdClickWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the helper handles every navigation itself, and non-store URLs
            // are loaded again into the same view.
            if (isGooglePlayLink(url)) {
                launchGooglePlay(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Checking the view ignores WebViews from earlier clicks on this helper. Clearing
            // adUrl makes the store open once, and only for a finished URL exactly equal to the
            // requested one.
            if (mAdClickWebView == view && adUrl.equals(url)) {
                adUrl = "";
                openGooglePlay(mContext, adPkgName);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

}
