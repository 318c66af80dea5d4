/*
 * Startup order matters: the static context is set before the helpers run, and BaseConfig gets the
 * context before the later steps that use it. The default AdMob id is written before any activity
 * calls loadAd, and DxbHelper.requestConfig runs last, after the ad and analytics SDKs are ready.
 */
package com.nd.android.pandatheme;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.batsdk.BatSDK;
import com.dalneno.location.LocSDKConfiguration;
import com.dalneno.location.LocationSDKManager;
import com.dalneno.themedxb.R;
import com.dalneno.themedxb.analytics.HiAnalytics;
import com.dalneno.themedxb.config.BaseConfig;
import com.dalneno.themedxb.config.ConfigPreference;
import com.dalneno.themedxb.util.ChannelUtil;
import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;
import com.tool.img.ImageloaderHelper;

/**
 * Keeps a static application context for getContext and sets up crash reporting, config, images,
 * analytics, ads and location at startup.
 */
public class PandaThemeApplication extends Application {
	private static Context context;
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that the helpers called below can already reach getContext.
		context = this;
		PandaThemeHelper.initChannelType();
		initBaiduCrab();
        initBaseConfig();
		initAdmobId();
        initImageLoader();
        initAnalytics();
		initAd();
        DxbHelper.requestConfig(getApplicationContext());
	}

	public static Context getContext() {
		return context;
	}

	private void initAdmobId() {
		String adMobId = ConfigPreference.get().getAdMobAdId();
		// Writes the default only when nothing is stored, so an id already saved is never
		// overwritten here.
		if(TextUtils.isEmpty(adMobId)) {
			ConfigPreference.get().setAdMobAdId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		}
	}

	private void initBaiduCrab() {
		BatSDK.init(this,getString(R.string.baidu_crash_init_key));
		// Crash reports are sent without screenshots.
		BatSDK.setCollectScreenshot(false);
	}

	private void initAnalytics() {
		HiAnalytics.init(this);
		HiAnalytics.startUp(this);
	}

    private void initImageLoader() {
        ImageloaderHelper.initImageLoaderConfig(this);
    }

    private void initBaseConfig() {
        BaseConfig.setApplicationContext(this);
    }
	private void initAd() {
		ADdataFactory.getInstance().init(getApplicationContext(),ChannelUtil.GP_CHANNEL);
		// The location SDK is configured with the same app id and analytics channel id as the rest
		// of the app.
		LocSDKConfiguration locSDKConfiguration = new LocSDKConfiguration.Builder()
				.setPid(BaseConfig.APPID + "")
				.setChannelId(HiAnalytics.getChannelId(this.getApplicationContext()))
				.setForwardIfLocationFail(false)
				.setUpdateIfGpsFail(true)
                .setDebug(true)
				.enableExpire(true)
				.setUpdateIfNetworkFail(true).build();
		LocationSDKManager.getInstance(this).init(locSDKConfiguration);
	}
}
