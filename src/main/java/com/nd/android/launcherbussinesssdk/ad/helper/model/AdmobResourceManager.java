/*
 * Serves native ads through an Admob express view as one link in the resource-manager chain. When
 * no Admob pid is set, or the load fails, the request passes to the next manager with the same
 * data map, and the last manager reports an error through the native callback. A loaded ad is
 * handed straight to the callback. The list-loading methods do nothing.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.model;

import android.content.Context;
import android.os.Handler;

import com.dalneno.themedxb.util.StringUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsResource;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.loader.ADError;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;
import com.nd.android.launcherbussinesssdk.ad.loader.AdmobLoader;

import java.util.Map;
import java.util.Set;

public class AdmobResourceManager extends BaseResourceManager{
    public static void initData(Context context) {
    }

    public AdmobResourceManager(int adType) {
		super(adType);
	}

	/**
	 * Does not forward to the next manager, so a list request that reaches this manager ends here.
	 */
	@Override
	public void loadListADData(Set<LauncherAD> ads ,Handler handler,
			ADdataListConfiguration configuration) {}

	@Override
	public void loadNativeADData(
			Map<Integer, LauncherAD> lastManagerData,
			Handler handler,
			final ADdataNativeConfiguration configuration) {
		// An empty Admob pid means this network is skipped, and it never creates a view.
		if (StringUtil.isEmpty(configuration.getAdmobPid())) {
			if (getNextManager() != null) {
				getNextManager().loadNativeADData(lastManagerData,handler, configuration);
			} else {
				configuration.getNativeCallBack().onErrorCallBack(ADError.ERROR_CODE_NO_FILL);
			}
		} else {
            // Captured because inside the anonymous AdListener, this refers to the listener and
            // not to the manager.
            final BaseResourceManager manager = this;
			final NativeExpressAdView adView = new NativeExpressAdView(configuration.getContext());
			// height follows the container width at a fixed 1.8 ratio
			AdSize adSize = new AdSize(configuration.getADContainerWidthDip(),
										(int)(configuration.getADContainerWidthDip() / 1.8));
			adView.setAdSize(adSize);

			adView.setAdUnitId(configuration.getAdmobPid());
			adView.setAdListener(new AdListener(){

				// Opening the ad is reported as a click, tagged with the Admob resource and source
				// ids.
				@Override
				public void onAdOpened() {
					super.onAdOpened();
					configuration.getNativeCallBack().onClickCallBack(new ADType(BussinessAnalyticsResource.ADMOB_RESOURCE_ID, BussinessAnalyticsSource.ADMOB_AD_SOURCE_ID));
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Wraps the loaded view and passes it straight to the callback. Unlike the DU
					// manager, it does not store the ad in lastManagerData.
					LauncherAD mAD = new LauncherAD(new AdmobLoader(configuration.getContext(),
							adView));
					configuration.getNativeCallBack().onLoadCallBack(mAD);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// Falls back with the same lastManagerData. On the last manager, the Admob
					// error code is passed through unchanged.
					if (manager.getNextManager() != null) {
						manager.getNextManager().loadNativeADData(lastManagerData,handler, configuration);
					} else {
						configuration.getNativeCallBack().onErrorCallBack(errorCode);
					}
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Closing is also reported as a click, so one open-then-close produces two
					// click callbacks.
					configuration.getNativeCallBack().onClickCallBack(new ADType(BussinessAnalyticsResource.ADMOB_RESOURCE_ID, BussinessAnalyticsSource.ADMOB_AD_SOURCE_ID));
				}
			});
			// The request has no extra targeting. Its result arrives only through the listener set
			// above.
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	public void loadAllListADData(Set<LauncherAD> ads, Handler handler,
			ADdataListConfiguration configuration) {}

}
