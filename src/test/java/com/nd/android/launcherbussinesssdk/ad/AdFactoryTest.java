/*
 * Tests the ad layer of the business SDK under Robolectric: the ADdataFactory singleton, its
 * native and list configurations, the resource managers, the default-ad loader, the advert SDK
 * controller, the screen manager and the ad preferences. The factory and ChannelUtil.CHANNEL_TYPE
 * are static state shared between tests, so tearDown puts the channel back to GP and reinitialises
 * the factory with 1. NativeRecorder and ListRecorder capture callbacks. Delayed list reports are
 * driven by advancing the paused main looper with idleFor, and SDK init and prefetch effects are
 * read from ShadowLog entries by tag.
 */
package com.nd.android.launcherbussinesssdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalneno.themedxb.util.ChannelUtil;
import com.dian91.ad.AdvertSDKManager;
import com.dian91.ad.hw.HwAdvertSDKManager;
import com.nd.android.launcherbussinesssdk.BussinessApplication;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.model.DuResourceManager;
import com.nd.android.launcherbussinesssdk.ad.helper.model.MoboVeeResourceManager;
import com.nd.android.launcherbussinesssdk.ad.loader.ADDataLoader;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;
import com.nd.android.launcherbussinesssdk.ad.server.CustomADDefaultDataConvert;
import com.nd.android.launcherbussinesssdk.ad.server.sdk.AdvertSDKController;
import com.nd.android.launcherbussinesssdk.ad.util.BaseADSharePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {
    private Context ctx;
    /**
     * This is the same singleton in every test; tearDown restores its init state.
     */
    private final ADdataFactory factory = ADdataFactory.getInstance();

    static class NativeRecorder implements ADdataFactory.ADdataNativeCallBack {
        final List<LauncherAD> ads = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onLoadCallBack(LauncherAD ad) {
            ads.add(ad);
        }

        @Override
        public void onErrorCallBack(int code) {
            errors.add(code);
        }

        @Override
        public void onClickCallBack(ADType type) {
        }
    }

    static class ListRecorder implements ADdataFactory.ADdataListCallBack {
        final List<Set<LauncherAD>> loads = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onLoadCallBack(Set<LauncherAD> ads) {
            loads.add(ads);
        }

        @Override
        public void onErrorCallBack(int code) {
            errors.add(code);
        }

        @Override
        public void onClickCallBack(ADType type) {
        }
    }

    /** An ad of the given name and source. */
    static LauncherAD ad(final String name, final int source) {
        return new LauncherAD(new ADDataLoader(null) {
            @Override
            public String getMoboADName() {
                return name;
            }

            @Override
            public ADType getMoboADType() {
                return new ADType(1, source);
            }
        });
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ChannelUtil.CHANNEL_TYPE = ChannelUtil.GP_CHANNEL;
        factory.init(ctx, 1);
    }

    /**
     * The tests pass -1 or an empty string for any pid they do not want set. The custom pid is
     * always 1.
     */
    private ADdataNativeConfiguration nativeConfig(int width, String admob, int duPid, int moboPid, NativeRecorder r) {
        return new ADdataNativeConfiguration.Builder(ctx).setADContainerWidthDip(width).setAdmobPid(admob)
                .setCustomPid(1).setDuPid(duPid).setMoboVeePid(moboPid).setNativeCallBack(r).build();
    }

    private ADdataListConfiguration.Builder listConfig(ListRecorder r) {
        // Cache counts are per source: 2 for duPid 7, 1 for "b" and 3 for MoboVee pid 5. The
        // MoboVee count matches the three offers expected from it later.
        return new ADdataListConfiguration.Builder(ctx).setListCallBack(r).setCustomPid(1).setDuPid(7)
                .setDuPidCache(2).setBatmobiPid("b").setBatmobiPidCache(1).setMoboVeePid(5).setMoboVeePidCache(3);
    }

    /** What the stand-in of this tag logged during this test. */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // Collects only the message text of each entry, in logged order, for exact list
        // comparisons.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Joins names with ';' in iteration order; with LinkedHashSet inputs that is insertion order,
     * which lets tests compare exact strings.
     */
    private static String names(Set<LauncherAD> ads) {
        StringBuilder sb = new StringBuilder();
        for (LauncherAD ad : ads) {
            sb.append(ad.getMoboADName()).append(';');
        }
        return sb.toString();
    }

    @Test
    @Config(application = BussinessApplication.class)
    public void initPicksTheChannelsSdkAndRoutesLoadsToIt() {
        // Under BussinessApplication at the default channel, only the DuAdNetwork tag is expected
        // to log an init, with a trailing space, and MvNativeAd logs nothing.
        assertEquals(List.of("init "), logged("DuAdNetwork"));
        assertTrue(logged("MvNativeAd").isEmpty());
        NativeRecorder admob = new NativeRecorder();
        factory.loadAdDataNative(nativeConfig(310, "ca-app-pub-1/2", -1, -1, admob));
        waitFor(() -> admob.ads.size() == 1);
        // A native load with an admob pid set is expected to deliver one ad of source id 6.
        assertEquals(6, admob.ads.get(0).getMoboADType().mADSourceID);

        ChannelUtil.CHANNEL_TYPE = ChannelUtil.MOBOMARKET_CHANNEL;
        // After switching the channel to MOBOMARKET, init with 2 is expected to initialise the
        // MvNativeAd SDK instead.
        factory.init(ctx, 2);
        assertEquals(List.of("init"), logged("MvNativeAd"));
        // The MoboVee helper reports its list after 10 s (the Google one after 3 s).
        ListRecorder outGoogle = new ListRecorder();
        factory.loadAdData(listConfig(outGoogle).build());
        // 9 s of looper time gives no report and one more second gives exactly one, which pins the
        // report to the 10 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(outGoogle.loads.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, outGoogle.loads.size());

        // After init 3, a native load is expected to produce neither an ad nor an error within 10
        // s.
        factory.init(ctx, 3);
        NativeRecorder none = new NativeRecorder();
        factory.loadAdDataNative(nativeConfig(310, "ca-app-pub-1/2", -1, 5, none));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(none.ads.isEmpty() && none.errors.isEmpty());
    }

    @Test
    public void nativeLoadFallsBackToTheDefaultAdAndDropsBlacklistedAds() {
        NativeRecorder noAdmobId = new NativeRecorder();
        // With no admob pid, the fallback default ad (source id 1) is expected at once, with no
        // looper idling and no error.
        factory.loadAdDataNative(nativeConfig(310, "", -1, -1, noAdmobId));
        assertEquals(1, noAdmobId.ads.size());
        LauncherAD fallback = noAdmobId.ads.get(0);
        assertEquals(1, fallback.getMoboADType().mADSourceID);
        assertTrue(noAdmobId.errors.isEmpty());

        NativeRecorder blacklisted = new NativeRecorder();
        ADdataNativeConfiguration config = nativeConfig(310, "", -1, -1, blacklisted);
        // The config's callback filters before reaching the recorder. One name with source 2 is
        // turned into error 1001, the same name with source 1 passes, and another name with source
        // 2 passes, leaving two ads.
        config.getNativeCallBack().onLoadCallBack(ad("Super Launcher", 2));
        config.getNativeCallBack().onLoadCallBack(ad("Super Launcher", 1));
        config.getNativeCallBack().onLoadCallBack(ad("Calculator", 2));
        assertEquals(List.of(1001), blacklisted.errors);
        assertEquals(2, blacklisted.ads.size());

        // After reset, the config's callback is expected to forward nothing to the recorder.
        config.reset();
        config.getNativeCallBack().onLoadCallBack(ad("Calculator", 2));
        assertEquals("nothing after reset", 2, blacklisted.ads.size());
    }

    @Test
    public void sdkManagersLoadAndPairedDuTypesShareOneLoad() {
        NativeRecorder shared = new NativeRecorder();
        // A FB_DU manager chained to a DU_DU manager for the same pid 7 is expected to deliver a
        // single ad, showing that the paired types share one load.
        DuResourceManager first = new DuResourceManager(ADType.FB_DU_GP_AD_TYPE);
        first.setNextManager(new DuResourceManager(ADType.DU_DU_GP_AD_TYPE));
        first.loadNativeADData(new HashMap<>(), new Handler(Looper.getMainLooper()), nativeConfig(310, "", 7, -1, shared));
        waitFor(() -> shared.ads.size() == 1);
        assertTrue(shared.ads.get(0).getMoboADName().equals("DU ad 7"));

        NativeRecorder noMap = new NativeRecorder();
        // A null parameter map is accepted, and the ad is still delivered.
        new DuResourceManager(ADType.DU_DU_GP_AD_TYPE).loadNativeADData(null, new Handler(Looper.getMainLooper()),
                nativeConfig(310, "", 8, -1, noMap));
        waitFor(() -> noMap.ads.size() == 1);
        assertEquals("DU ad 8", noMap.ads.get(0).getMoboADName());

        NativeRecorder offer = new NativeRecorder();
        new MoboVeeResourceManager(ADType.MOBOVEE_AD_TYPE).loadNativeADData(new HashMap<>(),
                new Handler(Looper.getMainLooper()), nativeConfig(310, "", -1, 5, offer));
        waitFor(() -> offer.ads.size() == 1);
        assertEquals("MoboVee offer 5-1", offer.ads.get(0).getMoboADName());

        NativeRecorder failed = new NativeRecorder();
        // A duPid of -3 makes this load fail; the recorder still gets one ad, the default one with
        // source id 1.
        new DuResourceManager(ADType.DU_DU_GP_AD_TYPE).loadNativeADData(new HashMap<>(),
                new Handler(Looper.getMainLooper()), nativeConfig(310, "", -3, -1, failed));
        waitFor(() -> failed.ads.size() == 1);
        assertEquals("the wrapper answers an error with the default ad", 1, failed.ads.get(0).getMoboADType().mADSourceID);
    }

    @Test
    public void listLoadsReportWhatTheyCollectedAfterTheirDelay() {
        ListRecorder list = new ListRecorder();
        factory.loadAdData(listConfig(list).build());
        // No report at 2900 ms and one by 3100 ms pins the list delay near 3 s. Because no manager
        // fills the list, it holds the default ads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(list.loads.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("no manager fills a Google list: the defaults come instead", 1, list.loads.size());
        assertTrue(names(list.loads.get(0)).contains("Get Home Launcher"));

        ListRecorder all = new ListRecorder();
        factory.loadAllDatas(listConfig(all).setDuPids(new int[]{7, 8}).setDuPidsCache(2).build());
        // loadAllDatas is expected to report once, after about 5 s: none at 4900 ms, one by 5100
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(all.loads.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, all.loads.size());

        ListRecorder offers = new ListRecorder();
        // Given an empty set, the MoboVee list load is expected to report three offers for pid 5,
        // numbered 1 to 3 in order, once queued messages run.
        new MoboVeeResourceManager(ADType.MOBOVEE_AD_TYPE).loadListADData(new LinkedHashSet<>(),
                new Handler(Looper.getMainLooper()), listConfig(offers).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, offers.loads.size());
        assertEquals("MoboVee offer 5-1;MoboVee offer 5-2;MoboVee offer 5-3;", names(offers.loads.get(0)));

        Set<LauncherAD> mixed = new LinkedHashSet<>();
        mixed.add(ad("Theme Store", 2));
        mixed.add(ad("Wallpaper HD", 1));
        mixed.add(ad("Calculator", 2));
        // Through the list callback, the first ad is dropped by name while another ad of the same
        // source passes, and the kept ads keep their order.
        listConfig(offers).build().getListCallBack().onLoadCallBack(mixed);
        assertEquals("Wallpaper HD;Calculator;", names(offers.loads.get(1)));
    }

    @Test
    public void duPrefetchFillsTheDuCachesOnDuChannelsOnly() {
        // Both fills run on the default channel and are expected to log. The fill after init 2 is
        // expected to log nothing.
        factory.fillDataPretreatmentForDuNative(new int[]{41}, new int[]{3});
        factory.fillDataPretreatmentForDuList(new int[]{42}, new int[]{2});
        factory.init(ctx, 2);
        factory.fillDataPretreatmentForDuNative(new int[]{43}, new int[]{3});
        assertEquals(List.of("fill 41 x3", "fill 42 x2"), logged("DuNativeAd"));
    }

    @Test
    public void defaultAdsComeFromTheSavedFileAndTheLauncherEntryFollowsItsInstall() throws Exception {
        // mDefaultList is a static cache; clearing it through reflection makes the loader read the
        // saved file again in this test.
        Field list = CustomADDefaultDataConvert.class.getDeclaredField("mDefaultList");
        list.setAccessible(true);
        ((List<?>) list.get(null)).clear();
        try (FileOutputStream out = ctx.openFileOutput("adscustom.json", Context.MODE_PRIVATE)) {
            out.write(("{\"customADs\":[{\"mTitle\":\"Saved one\",\"mLinkUrl\":\"http://a.example/1\",\"mResourceId\":3,"
                    + "\"mCustomSourceId\":1},{\"mTitle\":\"Saved two\",\"mScore\":4}]}").getBytes("UTF-8"));
        }
        // Two saved ads plus one launcher entry make the expected three.
        Set<LauncherAD> first = CustomADDefaultDataConvert.loadDefaultADs(ctx, null);
        assertEquals(3, first.size());
        assertTrue(names(first).contains("Saved one;") && names(first).contains("Saved two;"));

        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.dalneno.android.launcher91";
        // Once the launcher package is installed, the count stays three. The launcher entry is
        // expected to change to the installed name with the action "Open".
        shadowOf(ctx.getPackageManager()).installPackage(launcher);
        Set<LauncherAD> second = CustomADDefaultDataConvert.loadDefaultADs(ctx, null);
        assertEquals(3, second.size());
        assertTrue(names(second).contains("Saved one;") && names(second).contains("Saved two;"));
        for (LauncherAD ad : second) {
            if (ad.getMoboADName().endsWith("Launcher")) {
                assertEquals("Home Launcher", ad.getMoboADName());
                assertEquals("Open", ad.getMoboADAction());
            }
        }
    }

    @Test
    public void advertSdkKeepsEventsAndFinishesADownloadOnItsBroadcast() {
        // Three advert infos are expected for these arguments; the show, click and start-download
        // events go through the first one.
        AdvertSDKController.init(ctx);
        List<AdvertSDKManager.AdvertInfo> infos = AdvertSDKController.getAdvertInfos(ctx, "3", "US", "GP");
        assertEquals(3, infos.size());
        AdvertSDKManager.AdvertInfo info = infos.get(0);
        AdvertSDKController.submitShowEvent(ctx, info);
        AdvertSDKController.submitClickEvent(ctx, info);
        AdvertSDKController.submitStartDownloadEvent(ctx, info, "com.example.advert301");

        Intent progress = new Intent("com.dalneno.android.okeyboard_APK_DOWNLOAD_STATE")
                .putExtra("download_url", "http://dl.example/com.example.advert301.apk").putExtra("state", 2);
        // Broadcasts reach receivers only when the main looper is idled. State 2 keeps the package
        // in downloadAdvertMap.
        ctx.sendBroadcast(progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdvertSDKController.downloadAdvertMap.containsKey("com.example.advert301"));

        // State 3 is expected to remove the package and add the finish_download event after the
        // other three, in order.
        ctx.sendBroadcast(progress.putExtra("state", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdvertSDKController.downloadAdvertMap.containsKey("com.example.advert301"));
        List<String> events = HwAdvertSDKManager.EVENTS;
        assertEquals(List.of("show:301", "click:301", "start_download:301", "finish_download:301"),
                events.subList(events.size() - 4, events.size()));
    }

    @Test
    public void screenSaverSwitchStaysOffAndAdPreferencesPersist() {
        ADScreenManager.getInstance().init(ctx, true);
        // Even with init given true and setScreenOpen(true), the screen saver is expected to stay
        // closed.
        ADScreenManager.getInstance().setScreenOpen(true);
        assertFalse(ADScreenManager.getInstance().isScreenSaverOpened());

        BaseADSharePreference sp = BaseADSharePreference.getInstance(ctx);
        sp.setCustomADObtainDateOnPosition(3, 42L);
        sp.setCustomADObtainIDsOnPosition(3, "1,2");
        sp.setCustomeAdObtainStrategyFileVersion(5);
        sp.adScreenInited();
        // Per-position values are stored under keys ending in the position, here _3, in the shared
        // preferences from getBaseSP.
        assertEquals(42L, sp.getBaseSP().getLong("custome_ad_obtain_date_key_3", 0));
        assertEquals("1,2", sp.getBaseSP().getString("custome_ad_obtain_ids_key_3", null));
        assertEquals(5, sp.getCustomADStrategyFileVersion());
        assertTrue(sp.isADScreenInited());
        sp.setDUFacebookAdObtainSuccess();
        assertTrue(sp.isDufacebookAdObtainSucces());
        assertNull(sp.getBaseSP().getString("missing", null));
    }
}
