/*
 * Robolectric tests for the app's screens: the main theme screen, the ad page, the splash and the
 * exit dialog. They cover what each screen shows with and without the launcher installed and with
 * or without a stored AdMob id. They also cover the start intents that Apply, Back and the dialog
 * buttons produce. The static flags PandaThemeActivity.openGp and exit carry state from one screen
 * to the main screen's resume, and several tests check that they are cleared again.
 */
package com.nd.android.pandatheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.themedxb.R;
import com.dalneno.themedxb.config.BaseConfig;
import com.dalneno.themedxb.config.ConfigPreference;
import com.dalneno.themedxb.rxjava.RxBus;
import com.dalneno.themedxb.rxjava.RxEvent;
import com.dalneno.themedxb.util.FileUtil;
import com.nd.analytics.NdAnalytics;
import com.nd.android.pandatheme.view.WrapContentHeightViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreensTest {
    private static final String LAUNCHER = "com.dalneno.android.launcher91";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only registers the package with the shadow package manager. Screens that are already open
     * learn of it through broadcastLauncherAdded.
     */
    private void installLauncher() {
        PackageInfo info = new PackageInfo();
        info.packageName = LAUNCHER;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Sends the package-added broadcast for the launcher, then idles the main looper so registered
     * receivers run before the next assertion.
     */
    private void broadcastLauncherAdded() {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + LAUNCHER)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started activity intent; null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mainScreenShowsThreePreviewsAndTurnsInstallIntoApplyWhenTheLauncherArrives() {
        PandaThemeActivity activity = Robolectric.buildActivity(PandaThemeActivity.class).setup().get();
        WrapContentHeightViewPager pager = activity.findViewById(R.id.viewpager);
        // Three preview pages, with the first page narrower than the pager itself.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0).getWidth() < pager.getWidth());
        assertEquals("Theme Preview", text(activity, R.id.left_tv));
        assertEquals("Install", text(activity, R.id.btn_apply));
        // The button label changes from Install to Apply only after the broadcast arrives.
        installLauncher();
        broadcastLauncherAdded();
        assertEquals("Apply", text(activity, R.id.btn_apply));
    }

    @Test
    public void mainScreenShowsTheAdmobAdOrElseTheDefaultLauncherAd() {
        PandaThemeActivity withAdmob = Robolectric.buildActivity(PandaThemeActivity.class).setup().get();
        waitFor(() -> shown(withAdmob.getWindow().getDecorView(), R.id.admobe_ad_layout));
        assertFalse(shown(withAdmob.getWindow().getDecorView(), R.id.native_ad_layout));

        // An empty id makes the next main screen fall back to the default launcher ad card.
        ConfigPreference.get().setAdMobAdId("");
        PandaThemeActivity withDefault = Robolectric.buildActivity(PandaThemeActivity.class).setup().get();
        assertTrue(shown(withDefault.getWindow().getDecorView(), R.id.native_ad_layout));
        assertEquals("Get Home Launcher", text(withDefault, R.id.ad_title_tv));
        assertEquals("Go download", text(withDefault, R.id.ad_right_btn));
    }

    @Test
    public void adPageAndSplashShowTheNativeAdAndReloadItWithANewAdmobId() {
        ConfigPreference.get().setAdMobAdId("");
        AdPageActivity page = Robolectric.buildActivity(AdPageActivity.class).setup().get();
        assertTrue(shown(page.getWindow().getDecorView(), R.id.ad_container));
        assertEquals("Get Home Launcher", text(page, R.id.ad_title_tv));

        // Without a network the splash shows no ad, and a later config event loads none into it.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<PandaThemeLoadingActivity> offline = Robolectric.buildActivity(PandaThemeLoadingActivity.class).setup();
        // Storing an id and sending the config event makes the open ad page reload into the AdMob
        // layout, while the offline splash stays GONE.
        ConfigPreference.get().setAdMobAdId("ca-app-pub-1/1");
        RxBus.get().send(RxEvent.FINISH_GET_NET_CONFIG);
        waitFor(() -> shown(page.getWindow().getDecorView(), R.id.admobe_ad_layout));
        assertEquals(View.GONE, offline.get().findViewById(R.id.act_ts_loading_ad_view).getVisibility());
        offline.pause().destroy();
        // Restores the empty id and the network so the next splash runs online with the default
        // ad.
        ConfigPreference.get().setAdMobAdId("");
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Online with no AdMob id, the splash shows the large default card with its title and
        // button text.
        ActivityController<PandaThemeLoadingActivity> splash = Robolectric.buildActivity(PandaThemeLoadingActivity.class).setup();
        View adView = splash.get().findViewById(R.id.act_ts_loading_ad_view);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(shown(adView, R.id.view_ts_loading_ad_card_large_layout));
        assertEquals("Get Home Launcher", text(splash.get(), R.id.view_ts_loading_ad_card_title));
        assertEquals("Go download", text(splash.get(), R.id.view_ts_loading_ad_card_interact));
        splash.pause().destroy();

        ConfigPreference.get().setAdMobAdId("ca-app-pub-1/1");
        // With an id stored, the splash shows AdMob and hides the card container.
        ActivityController<PandaThemeLoadingActivity> admobSplash = Robolectric.buildActivity(PandaThemeLoadingActivity.class).setup();
        View admobView = admobSplash.get().findViewById(R.id.act_ts_loading_ad_view);
        waitFor(() -> shown(admobView, R.id.admobe_ad_layout));
        assertFalse(shown(admobView, R.id.view_ts_loading_ad_card_container));
        admobSplash.pause().destroy();
    }

    @Test
    public void applyWithoutTheLauncherSavesTheInfoFileOpensTheStoreThenTheAdPage() throws Exception {
        ActivityController<PandaThemeActivity> controller = Robolectric.buildActivity(PandaThemeActivity.class).setup();
        File info = new File(BaseConfig.BASE_DIR, "info.txt");
        // The file is deleted first, so its appearance proves this click wrote it.
        info.delete();
        controller.get().findViewById(R.id.btn_apply).performClick();

        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=" + LAUNCHER));
        assertTrue(PandaThemeActivity.openGp);
        // The file is written in the background. Waiting for a nonzero length as well avoids
        // reading a file that exists but is still empty.
        waitFor(info::exists);
        waitFor(() -> info.length() > 0);
        // The decrypted text is ';'-separated, with index 1 the package name and index 2 the
        // channel.
        String[] parts = new DesUtils().decrypt(FileUtil.readFileContent(info.getPath())).split(";");
        assertEquals("com.nd.android.pandatheme", parts[1]);
        assertEquals("GP", parts[2]);

        // Pausing and resuming stands in for returning from the store. openGp makes resume start
        // the ad page and clear the flag.
        controller.pause().resume();
        assertEquals(AdPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(PandaThemeActivity.openGp);
    }

    @Test
    public void applyWithTheLauncherStartsItsHomeActivity() {
        installLauncher();
        PandaThemeActivity activity = Robolectric.buildActivity(PandaThemeActivity.class).setup().get();
        // With the launcher installed, the main screen first starts the splash. That intent must
        // be consumed before the click's intent can be read.
        assertEquals(PandaThemeLoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_apply).performClick();
        Intent home = nextStarted();
        assertEquals(LAUNCHER, home.getComponent().getPackageName());
        assertEquals("com.nd.android.launcher.Launcher", home.getComponent().getClassName());
        assertEquals("pandatheme:com.nd.android.pandatheme", home.getStringExtra("from"));
        assertEquals("GP", home.getStringExtra("dxb_channelid"));
    }

    @Test
    public void backWithoutTheLauncherOpensTheExitDialogWhoseExitFinishesTheMainScreen() {
        ActivityController<PandaThemeActivity> main = Robolectric.buildActivity(PandaThemeActivity.class).setup();
        // true means the Back key is consumed instead of finishing the activity.
        assertTrue(main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ExitDialogActivity.class.getName(), nextStarted().getComponent().getClassName());

        ExitDialogActivity closed = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        // The dialog window is wider than half the screen width.
        assertTrue(closed.getWindow().getDecorView().getWidth() > app.getResources().getDisplayMetrics().widthPixels / 2);
        // Close finishes the dialog and leaves exit false; the right button finishes it and opens
        // a view intent.
        closed.findViewById(R.id.close_img).performClick();
        assertTrue(closed.isFinishing());
        assertFalse(PandaThemeActivity.exit);

        ExitDialogActivity applied = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        applied.findViewById(R.id.right_btn).performClick();
        assertTrue(applied.isFinishing());
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        ExitDialogActivity exit = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        // The left button sets exit, and the main screen finishes on its next resume and clears
        // the flag again.
        exit.findViewById(R.id.left_btn).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(PandaThemeActivity.exit);
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        assertFalse(PandaThemeActivity.exit);
    }

    @Test
    public void backWithTheLauncherOpensNoDialog() {
        installLauncher();
        PandaThemeActivity activity = Robolectric.buildActivity(PandaThemeActivity.class).setup().get();
        // Discards the splash intent so the assertion sees only what Back starts.
        nextStarted();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(nextStarted());
    }

    @Test
    public void splashCountsDownIgnoresBackAndClosesOnATap() {
        ActivityController<PandaThemeLoadingActivity> controller = Robolectric.buildActivity(PandaThemeLoadingActivity.class).setup();
        PandaThemeLoadingActivity splash = controller.get();
        TextView countdown = splash.findViewById(R.id.act_ts_loading_countdowntext);
        // The countdown shows one digit from 1 to 6 followed by S.
        assertTrue(countdown.getText().toString().matches("[1-6]S"));
        // Back is ignored; only tapping the countdown closes the splash and records analytics
        // event 10000102:10.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        countdown.performClick();
        assertTrue(splash.isFinishing());
        assertTrue(NdAnalytics.EVENTS.contains("10000102:10"));
        controller.pause().destroy();
    }

    @Test
    public void adPageHeaderFollowsTheLauncherAndItsCloseButtonFinishes() {
        AdPageActivity page = Robolectric.buildActivity(AdPageActivity.class).setup().get();
        assertEquals("Launcher not installed", text(page, R.id.top_tv));
        ImageView icon = page.findViewById(R.id.top_img);
        // Drawables are compared by the resource id they were created from.
        assertEquals(R.drawable.result_no_img, shadowOf(icon.getDrawable()).getCreatedFromResId());
        installLauncher();
        broadcastLauncherAdded();
        // After the broadcast the header text and icon switch to the installed state.
        assertEquals("Launcher installed", text(page, R.id.top_tv));
        assertEquals(R.drawable.result_yes_img, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ((Button) page.findViewById(R.id.left_btn)).performClick();
        assertTrue(page.isFinishing());
    }
}
