/*
 * Robolectric tests for click and link helpers: ad clicks, the ad browser activity, Google Play
 * link detection and launching, 91 launcher checks, and ratio image views. Started activities are
 * read back one at a time from the shadow application's queue. For non-store ad URLs the test
 * reaches into URLClickHelper's private WebView and calls its WebViewClient callbacks by hand, to
 * trace how redirects and page loads end on a store page.
 */
package com.nd.android.pandatheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalneno.themedxb.R;
import com.dalneno.themedxb.util.GPUtil;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.server.CustomADDefaultDataConvert;
import com.nd.android.launcherbussinesssdk.ad.server.sdk.AdvertSDKBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ClickHelpersTest {
    /**
     * Prefix of the https store page; expected targets append a package name to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next started intent from Robolectric's queue, returning null when none is left.
     * Each call consumes one intent, so order matters.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void adClicksOpenStoreLinksDirectlyAndOthersThroughAHiddenWebView() throws Exception {
        // A market: link is started straight away as a view intent. The new-task flag is checked
        // because the start comes from the application context.
        URLClickHelper.newAdClickHelper(app, "", "").onAdClick("com.example.app", "market://details?id=com.example.app");
        Intent store = nextStarted();
        assertEquals("market://details?id=com.example.app", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        URLClickHelper helper = URLClickHelper.newAdClickHelper(app, "", "");
        // A non-store URL starts nothing; it is loaded into a hidden WebView instead.
        helper.onAdClick("com.example.app", "http://ads.example/click");
        assertNull("no store yet", nextStarted());
        // The WebView is read through reflection from the private field mAdClickWebView, so
        // renaming that field breaks this test.
        Field field = URLClickHelper.class.getDeclaredField("mAdClickWebView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(helper);
        assertEquals("http://ads.example/click", shadowOf(webView).getLastLoadedUrl());

        // A redirect to another non-store URL stays inside the WebView, while a store URL is
        // started as an intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://ads.example/hop");
        assertEquals("http://ads.example/hop", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, STORE + "com.example.app&r=1");
        assertEquals(STORE + "com.example.app&r=1", nextStarted().getDataString());

        // Finishing some other URL does nothing. Finishing the clicked URL falls back to the store
        // page built from the package name, and only the first such finish does so.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://ads.example/other");
        assertNull(nextStarted());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://ads.example/click");
        assertEquals(STORE + "com.example.app", nextStarted().getDataString());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://ads.example/click");
        assertNull("only once", nextStarted());
    }

    @Test
    public void aDefaultAdClickOpensItsLinkInTheAdBrowser() {
        // The built-in default ad, loaded with a null second argument.
        LauncherAD ad = CustomADDefaultDataConvert.loadDefaultAD(app, null);
        FrameLayout container = new FrameLayout(app);
        View card = new LinearLayout(app);
        // Binding the ad to the card makes a click on the card start AdvertSDKBrowserActivity,
        // with a url extra holding the launcher's store page.
        ad.showNativeData(container, card);
        card.performClick();
        Intent browse = nextStarted();
        assertEquals(AdvertSDKBrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertTrue(browse.getStringExtra("url").startsWith(STORE + "com.dalneno.android.launcher91"));

        // Given a store URL, the browser forwards it as a view intent and finishes at once without
        // showing a page.
        AdvertSDKBrowserActivity storeLink = Robolectric.buildActivity(AdvertSDKBrowserActivity.class, browse).setup().get();
        assertTrue(storeLink.isFinishing());
        assertEquals(browse.getStringExtra("url"), nextStarted().getDataString());

        // Given any other URL, the browser stays open and loads it into a WebView, which it places
        // as the first child of its content frame.
        Intent page = new Intent(app, AdvertSDKBrowserActivity.class).putExtra("url", "http://ads.example/page");
        AdvertSDKBrowserActivity web = Robolectric.buildActivity(AdvertSDKBrowserActivity.class, page).setup().get();
        assertFalse(web.isFinishing());
        WebView webView = (WebView) ((FrameLayout) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://ads.example/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void storeAndLauncherHelpers() throws Exception {
        // Both the market: scheme and the market.android.com host count as store links; null
        // returns false rather than throwing.
        assertTrue(GPUtil.isGooglePlayLink("market://details?id=a"));
        assertTrue(GPUtil.isGooglePlayLink("http://market.android.com/details?id=a"));
        assertTrue(URLClickHelper.isGooglePlayLink(STORE + "a"));
        assertFalse(GPUtil.isGooglePlayLink("http://ads.example/a"));
        assertFalse(GPUtil.isGooglePlayLink(null));

        GPUtil.launcherGPByPackageName(app, "com.example.b");
        Intent store = nextStarted();
        assertEquals(STORE + "com.example.b", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An empty package name starts nothing. A real one shows a toast before opening its store
        // page.
        GlobalHelper.openGooglePlay(app, "");
        assertNull(nextStarted());
        GlobalHelper.openGooglePlay(app, "com.dalneno.android.launcher91");
        assertEquals("Opening the app store…", ShadowToast.getTextOfLatestToast());
        assertTrue(nextStarted().getDataString().startsWith(STORE + "com.dalneno.android.launcher91"));

        // checkInstall turns true only once the shadow package manager lists the launcher package.
        assertFalse(GlobalHelper.checkInstall(app));
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = GlobalHelper.PKG_91LAUNCHER;
        shadowOf(app.getPackageManager()).installPackage(launcher);
        assertTrue(GlobalHelper.checkInstall(app));
        assertTrue(GlobalHelper.is91Launcher());
        // Starts the explicit component, so the intent names Home2Launcher as its class.
        GlobalHelper.startHomeActivity(app, GlobalHelper.Home2Pkg, GlobalHelper.Home2Launcher);
        assertEquals(GlobalHelper.Home2Launcher, nextStarted().getComponent().getClassName());

        assertTrue(GlobalHelper.isOrientationLandscape(app));
        // A landscape screen of 640x360 dp at xxhdpi (3x) is 1920x1080 px. The helper returns 360
        // dp x 3 = 1080, the short edge.
        assertEquals("the short edge in landscape", 1080, GlobalHelper.getCurrentScreenWidth(app));
    }

    /**
     * Exact width with an unspecified height lets the view pick its own height, which these views
     * derive from the width.
     */
    private static int heightFor(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Test
    public void ratioImageViewsTakeTheirHeightFromTheirWidth() {
        View page = LayoutInflater.from(app).inflate(R.layout.ad_page_layout, null);
        // 1000 px wide gives 522 px, so this layout uses a 0.522 ratio; the loading card's icon
        // uses 0.5 (600 to 300).
        assertEquals(522, heightFor(page.findViewById(R.id.ad_preview_img), 1000));
        View card = LayoutInflater.from(app).inflate(R.layout.view_ts_loading_ad_card, null);
        assertEquals(300, heightFor(card.findViewById(R.id.view_ts_loading_ad_card_large_icon), 600));
        assertEquals(522, heightFor(new com.dalneno.themedxb.widget.PopularDuADImageView(app, null), 1000));
        com.nd.android.launcherbussinesssdk.ad.widget.PopularDuADImageView zero =
                new com.nd.android.launcherbussinesssdk.ad.widget.PopularDuADImageView(app, null);
        // With a scale of 0 the SDK view falls back to a square, so a 400 px width measures 400 px
        // high.
        zero.setHeightCompareWidthScale(0f);
        assertEquals("a zero scale measures square", 400, heightFor(zero, 400));
    }
}
