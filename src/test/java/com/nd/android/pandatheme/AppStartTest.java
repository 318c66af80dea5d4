/*
 * Robolectric tests for application start-up and the remote config fetch. The first test checks
 * what PandaThemeApplication sets up on creation: static contexts, the channel, the stored AdMob
 * id, the image loader and the analytics start event. The second opens a main screen, points the
 * config endpoint at prepared replies, and drives DxbHelper.requestConfig through its once-a-day
 * gate. Along the way it watches RxBus for the event that makes screens reload their ad.
 */
package com.nd.android.pandatheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.waitFor;

import android.view.View;
import android.widget.LinearLayout;

import com.dalneno.themedxb.R;
import com.dalneno.themedxb.config.BaseConfig;
import com.dalneno.themedxb.config.ConfigPreference;
import com.dalneno.themedxb.rxjava.RxBus;
import com.dalneno.themedxb.rxjava.RxEvent;
import com.dalneno.themedxb.util.ChannelUtil;
import com.nd.analytics.NdAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {
    /**
     * The AdMob id ConfigPreference holds after a fresh start with nothing stored.
     */
    private static final String DEFAULT_ADMOB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * The rule provides the server whose endpoint below answers the app's config requests.
     */
    @Rule
    public final TestSupport.ProxiedServer proxied = new TestSupport.ProxiedServer();
    /**
     * Tests set reply to choose the server's answer and read bodies to see every request body
     * received, with the newest last.
     */
    private final TestSupport.Endpoint configServer = new TestSupport.Endpoint(proxied.server, "/action.ashx/commonaction/4");

    /**
     * The default value is itself a JSON string, so the id sits inside escaped quotes. config(4,
     * "x") gives {"currentversion":4,"defaultvalue":"{\"admob_ad_id\":\"x\"}"}.
     */
    private static String config(int version, String admobId) {
        return "{\"currentversion\":" + version + ",\"defaultvalue\":\"{\\\"admob_ad_id\\\":\\\"" + admobId + "\\\"}\"}";
    }

    @Test
    public void applicationStartSetsUpChannelConfigImagesAndAnalytics() {
        // Robolectric creates the manifest's application class before the test, so the cast holds
        // and both static context holders already point at it.
        PandaThemeApplication app = (PandaThemeApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PandaThemeApplication.getContext());
        assertSame(app, BaseConfig.getApplicationContext());
        assertEquals(ChannelUtil.GP_CHANNEL, ChannelUtil.CHANNEL_TYPE);
        assertFalse(PandaThemeHelper.install91LauncherFromAsset);
        assertEquals("GP", ChannelUtil.getChannel(app));
        assertEquals(DEFAULT_ADMOB_ID, ConfigPreference.get().getAdMobAdId());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(NdAnalytics.EVENTS.contains("startup"));

        // Running onCreate a second time must not overwrite an id that is already stored with the
        // default.
        ConfigPreference.get().setAdMobAdId("ca-app-pub-1/1");
        app.onCreate();
        assertEquals("a stored id is kept", "ca-app-pub-1/1", ConfigPreference.get().getAdMobAdId());
    }

    @Test
    public void remoteConfigStoresANewAdmobIdOnceADayAndScreensReloadTheirAd() throws Exception {
        // setup() runs the activity to resumed, which starts its ad load. waitFor blocks until the
        // AdMob layout turns visible, and the first child is kept for identity checks later.
        PandaThemeActivity activity = Robolectric.buildActivity(PandaThemeActivity.class).setup().get();
        LinearLayout admob = activity.findViewById(R.id.admobe_ad_layout);
        waitFor(() -> admob.getVisibility() == View.VISIBLE);
        View firstAd = admob.getChildAt(0);
        List<RxEvent> events = new CopyOnWriteArrayList<>();
        // Records every RxEvent. The list is copy-on-write because the bus may deliver on another
        // thread while waitFor polls its size.
        Subscription subscription = RxBus.get().observable(RxEvent.class).subscribe(events::add);
        try {
            // Let the app's own start-up request settle, then open the 24 h gate again.
            Thread.sleep(300);
            // A last-fetch time of 0 makes the gate treat the config as never fetched.
            ConfigPreference.get().setNetConfigLastTime(0);
            configServer.reply = config(4, "ca-app-pub-9/9");
            DxbHelper.requestConfig(activity);
            // The stored version changes only after the reply has been parsed, so reaching 4 means
            // the new id is stored too.
            waitFor(() -> ConfigPreference.get().getDxbConfigVersion() == 4);
            assertEquals("ca-app-pub-9/9", ConfigPreference.get().getAdMobAdId());
            assertTrue(configServer.bodies.get(configServer.bodies.size() - 1).contains("\"paramname\":\"DxbConfig\""));
            // A changed id must yield exactly one FINISH_GET_NET_CONFIG and a fresh ad view in the
            // layout.
            waitFor(() -> events.size() == 1 && admob.getChildAt(0) != firstAd);
            assertSame(RxEvent.FINISH_GET_NET_CONFIG, events.get(0));

            int requests = configServer.bodies.size();
            DxbHelper.requestConfig(activity);
            Thread.sleep(200);
            assertEquals("not again within 24 h", requests, configServer.bodies.size());

            // A last-fetch time exactly 24 h back opens the gate again, which checks the boundary.
            ConfigPreference.get().setNetConfigLastTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
            configServer.reply = config(5, "ca-app-pub-9/9");
            DxbHelper.requestConfig(activity);
            waitFor(() -> ConfigPreference.get().getDxbConfigVersion() == 5);
            // Version 5 carries the same id, so no second event is sent. The child still differs
            // from firstAd because of the earlier reload.
            assertEquals("no event for an unchanged id", 1, events.size());
            assertNotSame(firstAd, admob.getChildAt(0));
        } finally {
            // Without unsubscribing, later tests' bus events would keep landing in this list.
            subscription.unsubscribe();
        }
    }
}
