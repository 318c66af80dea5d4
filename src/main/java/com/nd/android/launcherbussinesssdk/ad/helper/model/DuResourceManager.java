/*
 * Serves DU network ads in the manager chain. A native load first reuses an ad stored for this
 * manager's type in the shared map. Otherwise it fetches one DuNativeAd, records it in the map
 * under a type chosen by its channel, and either delivers it or passes the map along so a later DU
 * manager can pick it up. List loads add matching ads to the caller's set asynchronously, and the
 * static fill helpers preload DU caches ahead of time.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.model;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.list.AdListArrivalListener;
import com.duapps.ad.list.DuNativeAdsManager;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsResource;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.callback.ADdataListCallBackWrapper;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.BaseConfiguration;
import com.nd.android.launcherbussinesssdk.ad.loader.ADError;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;
import com.nd.android.launcherbussinesssdk.ad.loader.DuADLoader;
import com.nd.android.launcherbussinesssdk.ad.util.BaseADSharePreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DuResourceManager extends BaseResourceManager{
    public static void initData(Context context) {
        String platformName = "";
        DuAdNetwork.init(context, platformName);
    }

    public DuResourceManager(int adType) {
		super(adType);
	}

	/**
	 * pids and cacheSizes are parallel arrays. cacheSizes must be at least as long as pids, or
	 * indexing throws. A null or empty pids array does nothing.
	 */
	public static void fillDataPretreatmentOnNative(Context ctx,int[] pids,int[] cacheSizes){
		if(pids != null && pids.length != 0){
			for (int i = 0; i < pids.length; i++) {
				DuNativeAd duAd = new DuNativeAd(ctx.getApplicationContext(), pids[i], cacheSizes[i]);
				duAd.fill();
			}
		}
	}

	/**
	 * Same rules as the native helper, but preloads list managers instead.
	 */
	public static void fillDataPretreatmentOnList(Context ctx,int[] pids,int[] cacheSizes){
		if(pids != null && pids.length != 0){
			for (int i = 0; i < pids.length; i++) {
				DuNativeAdsManager duAdsManager = new DuNativeAdsManager(ctx.getApplicationContext(), pids[i], cacheSizes[i]);
				duAdsManager.fill();
			}
		}
	}

	@Override
	public void loadNativeADData(final Map<Integer, LauncherAD> lastManagerData, final Handler handler, final ADdataNativeConfiguration configuration) {
		// A DU pid of 0 skips this network. The next manager receives the map unchanged.
		if(configuration.getDuPid() == BaseConfiguration.NULL_PID){
			if(getNextManager() != null){
				getNextManager().loadNativeADData(lastManagerData,handler, configuration);
			}else{
				configuration.getNativeCallBack().onErrorCallBack(ADError.ERROR_CODE_NO_FILL);
			}
		} else {
			// An earlier DU manager may already have stored an ad under this manager's type. In
			// that case it is delivered without another network request.
			if (lastManagerData != null) {
				LauncherAD ad = lastManagerData.get(mADType);
				if (ad != null) {
					configuration.getNativeCallBack().onLoadCallBack(ad);
					return;
				}
			}

			// Requests this one ad with a cache size of 2.
			DuNativeAd duNativeAd = new DuNativeAd(configuration.getContext().getApplicationContext(),
					configuration.getDuPid(), 2);
			DuAdListener mListener = new DuAdListener(){
				@Override
				public void onError(final DuNativeAd ad, final AdError error) {
					// Only the error path is posted to the handler, so the fallback runs on the
					// handler's thread. onClick and onAdLoaded call back on whatever thread DU
					// uses.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(getNextManager() != null){
								getNextManager().loadNativeADData(lastManagerData,handler, configuration);
							}else{
								configuration.getNativeCallBack().onErrorCallBack(error.getErrorCode());
							}
						}
					});
				}
				
				@Override
				public void onClick(DuNativeAd ad) {
					configuration.getNativeCallBack().onClickCallBack(new ADType(BussinessAnalyticsResource.DUAD_RESOURCE_ID, BussinessAnalyticsSource.DU_AD_SOURCE_ID));
				}

				@Override
				public void onAdLoaded(DuNativeAd ad) {
					LauncherAD mAD = new LauncherAD(new DuADLoader(ad, configuration.getContext()));
					int type = ADType.DU_DU_GP_AD_TYPE;
					// channel type 2 is a Facebook ad delivered through DU
					if (ad.getAdChannelType() == 2) {
						BaseADSharePreference.getInstance(configuration.getContext())
								.setDUFacebookAdObtainSuccess();
						type = ADType.FB_DU_GP_AD_TYPE;
					}

					Log.d("cxydebug","du type : " + (type == ADType.FB_DU_GP_AD_TYPE ? "Fackbook" : "DU"));
					// The ad is stored under type 2 or 3 by its channel, so a later manager of the
					// other type finds it at the lookup above. A caller's null map starts empty here.
					Map<Integer, LauncherAD> managerData = lastManagerData != null ? lastManagerData : new HashMap<Integer, LauncherAD>();
					managerData.put(type,mAD);

					// A plain DU_AD_TYPE manager delivers whatever arrived. A paired-type manager
					// delivers only an ad stored under its own type. For example, a DU_DU_GP
					// manager that receives a channel-2 ad stores it under FB_DU_GP and finds
					// nothing under its own key. It then passes the map on, and a later FB_DU_GP
					// manager delivers the ad at the lookup above.
					if (mADType == ADType.DU_AD_TYPE) {
						configuration.getNativeCallBack().onLoadCallBack(mAD);
					} else {
						if (managerData.get(mADType) != null) {
							configuration.getNativeCallBack().onLoadCallBack(managerData.get(mADType));
						} else {
							if (getNextManager() != null) {
								getNextManager().loadNativeADData(managerData,handler, configuration);
							} else {
								configuration.getNativeCallBack().onErrorCallBack(ADError.ERROR_CODE_NO_FILL);
							}
						}
					}
				}
			};

			duNativeAd.setMobulaAdListener(mListener);
			duNativeAd.load();
		}
	}

	@Override
	public void loadListADData(Set<LauncherAD> ads, final Handler handler, ADdataListConfiguration configuration) {
		// Only the single DU pid is used here. When it is 0, nothing loads, no callback fires and
		// no other manager is tried.
		if(configuration.getDuPid() != BaseConfiguration.NULL_PID){
			this.loadADData(ads,handler, configuration.getContext(), configuration.getDuPid(), configuration.getDuPidCache(),
					configuration.getListCallBack());
		}
	}


	@Override
	public void loadAllListADData(Set<LauncherAD> ads, final Handler handler, ADdataListConfiguration configuration) {
		// Each pid in the array loads into the same set, and all of them use the shared pids cache
		// size.
		if(configuration.getDuPids() != BaseConfiguration.NON_PIDS && configuration.getDuPids().length != 0){
			int[] duPids = configuration.getDuPids();
			for (int i = 0; i < duPids.length; i++) {
				this.loadADData(ads,handler, configuration.getContext(), duPids[i], configuration.getDuPidsCache(), configuration.getListCallBack());
			}
		}
	}

	/**
	 * Entries are added to datas later, when DU delivers the list. The wrapper only receives
	 * clicks, so the caller sees new ads only by reading the set. Load errors are ignored.
	 */
	private void loadADData(final Set<LauncherAD> datas, final Handler handler, final Context ctx, final int pid,int cacheSize,
			final ADdataListCallBackWrapper callBack){
		DuNativeAdsManager mDuNativeAdsManager = new DuNativeAdsManager(ctx.getApplicationContext(), pid, cacheSize);

		final DuAdDataCallBack ducallback = new DuAdDataCallBack() {

			@Override
			public void onAdLoaded(NativeAd data) {}

			@Override
			public void onAdError(AdError error) {}

			@Override
			public void onAdClick() {
				callBack.onClickCallBack(new ADType(BussinessAnalyticsResource.DUAD_RESOURCE_ID, BussinessAnalyticsSource.DU_AD_SOURCE_ID));
			}
		};

		AdListArrivalListener listener = new AdListArrivalListener() {
			// This single field is overwritten on each pass of the loop below.
			NativeAd nativeAD;

			@Override
			public void onAdLoaded(List lists) {
				for (int i = 0; i < lists.size(); i++) {
					nativeAD = (NativeAd) lists.get(i);
					if (nativeAD != null) {
						nativeAD.setMobulaAdListener(ducallback);
						LauncherAD data = new LauncherAD(new DuADLoader(nativeAD, ctx));
						// A wrapper is built for every non-null item, but only items that pass the
						// type filter are added to the set.
						if (isMatchingADType(nativeAD, ctx)) {
							datas.add(data);
						}
					}
				}
			}

			@Override
			public void onAdError(AdError error) {}
		};
		mDuNativeAdsManager.setListener(listener);
		mDuNativeAdsManager.load();
	}
	
	/**
	 * A manager paired through equals() accepts every ad. Otherwise a channel-2 ad is kept only by
	 * an FB_DU_GP manager, which also records the success. Any other ad is kept only by a DU_DU_GP
	 * manager. For example, an unpaired FB_DU_GP manager drops an ad whose channel type is 1.
	 */
	private boolean isMatchingADType(NativeAd nativeAD , Context ctx){
		boolean sholudShow = true;
		if(mExtralADType == NON_EXTRAL_VALUE){
			if(nativeAD.getAdChannelType() == 2
					&& mADType == ADType.FB_DU_GP_AD_TYPE){
				BaseADSharePreference.getInstance(ctx)
						.setDUFacebookAdObtainSuccess();
			} else if (nativeAD.getAdChannelType() == 2
					|| mADType != ADType.DU_DU_GP_AD_TYPE){
				sholudShow = false;
			}
		}
		return sholudShow;
	}
}
