/*
 * Requests ads from the MvNativeAd SDK and turns each returned offer into a LauncherAD backed by a
 * MoboVeeADLoader. It acts as one link in a chain of resource managers. On the native path, the
 * request goes to getNextManager() when no placement id is configured or when the SDK reports an
 * error. A no-fill or SDK error code reaches the caller only when this is the last link. Native
 * results are posted through the caller's Handler, while list results are added into the caller's
 * set and reported directly from the SDK listener.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.model;

import android.content.Context;
import android.os.Handler;

import com.mobovee.ads.AdError;
import com.mobovee.ads.MvAdListener;
import com.mobovee.ads.MvNativeAd;
import com.mobovee.ads.MvNativeAdBuild;
import com.mobovee.ads.MvOfferInfo;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.BaseConfiguration;
import com.nd.android.launcherbussinesssdk.ad.loader.ADError;
import com.nd.android.launcherbussinesssdk.ad.loader.MoboVeeADLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoboVeeResourceManager extends BaseResourceManager {
	public MoboVeeResourceManager(int sourcetype) {
		super(sourcetype);
	}
	/**
	 * Initializes the SDK with the application context taken from the given Context.
	 */
	public static void initData(Context context)
	{
		//启动Mvad
		MvNativeAd.nativeAdInit(context.getApplicationContext());
	}
	@Override
	public void loadNativeADData(final Map<Integer, LauncherAD> lastManagerData, final Handler handler, final ADdataNativeConfiguration configuration) {
		// NULL_PID means this source is not configured, so the request goes down the chain with
		// the same arguments. At the end of the chain the caller gets ERROR_CODE_NO_FILL, which is
		// invoked directly rather than posted through the handler.
		if (configuration.getMoboVeePid()==BaseConfiguration.NULL_PID) {
			if (getNextManager()!=null) {
				getNextManager().loadNativeADData(lastManagerData, handler, configuration);
			}else {
				configuration.getNativeCallBack().onErrorCallBack(ADError.ERROR_CODE_NO_FILL);
			}
			return;
		}
		//1. 创建MvNativeAd
		final MvNativeAd mMvNativeAd = new MvNativeAd(configuration.getContext());
		
		//2. 设置回调监听，用于接收返回的offer信息
		MvAdListener mvAdListener = new MvAdListener() {
			@Override
			public void onError(final AdError error) {
				//加载失败，交给下一个广告来源
				if (getNextManager()!=null) {
					// Handing off to the next manager happens on the SDK listener's thread; only
					// the final error callback is posted to the handler.
					getNextManager().loadNativeADData(lastManagerData, handler, configuration);
				}else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							configuration.getNativeCallBack().onErrorCallBack(error.getErrorCode());
						}
					});
				}
			}
			@Override
			public void getOfferResult(int errorcode, final List<MvOfferInfo> mlist) {
				//取回offer数据
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Stays null when the offer list is empty, so onLoadCallBack then receives
						// null. With two or more offers only the first is wrapped, because the
						// loop breaks after one pass.
						LauncherAD launcherAD =null;
						for(MvOfferInfo offerinfo: mlist){
							MvOfferInfo mOfferInfo = new MvOfferInfo();
							mOfferInfo.copyOfferInfo(offerinfo);
							launcherAD =new LauncherAD(new MoboVeeADLoader(mOfferInfo, mMvNativeAd, configuration.getNativeCallBack(), configuration.getContext()));
							break;//原生广告只需要加载一个数据就行
						}
						configuration.getNativeCallBack().onLoadCallBack(launcherAD);
					}
				});
			}
		};
		
		//3. 创建MvNativeAdBuild
		MvNativeAdBuild mvNativeAdBuild = new MvNativeAdBuild();
		
		//4. 构建广告请求
		mvNativeAdBuild.setPlacementID(configuration.getMoboVeePid())  //设置申请的pid
			.setMvAdListener(mvAdListener)  //注册监听回调
			.setOfferSize(1)  //每次取1条offer
			.setOfferType(102); //原生广告类型
			
		//5. 发起广告请求
		mMvNativeAd.showMoboveeAds(mvNativeAdBuild);
	}
	
	@Override
	public void loadListADData(final Set<LauncherAD> list, final Handler handler, final ADdataListConfiguration configuration) {
		// Unlike the native path, an unconfigured placement returns without trying the next
		// manager or invoking any callback.
		if (configuration.getMoboVeePid()==BaseConfiguration.NULL_PID) {
			return;
		}
		//1. 创建MvNativeAd
		final MvNativeAd mMvNativeAd = new MvNativeAd(configuration.getContext().getApplicationContext());
		
		//2. 设置回调监听，用于接收返回的offer信息
		MvAdListener mvAdListener = new MvAdListener() {
			@Override
			public void onError(AdError error) {
			}
			@Override
			public void getOfferResult(int errorcode, List<MvOfferInfo> mlist) {
				//取回offer数据
				for(MvOfferInfo offerinfo: mlist){
					MvOfferInfo mOfferInfo = new MvOfferInfo();
					mOfferInfo.copyOfferInfo(offerinfo);
					LauncherAD item =new LauncherAD(new MoboVeeADLoader(mOfferInfo, mMvNativeAd, configuration.getListCallBack(), configuration.getContext()));
					list.add(item);
				}
				configuration.getListCallBack().onLoadCallBack(list);
			}
		};
		
		//3. 创建MvNativeAdBuild
		MvNativeAdBuild mvNativeAdBuild = new MvNativeAdBuild();
		
		//4. 构建广告请求
		mvNativeAdBuild.setPlacementID(configuration.getMoboVeePid())  //设置申请的pid
			.setMvAdListener(mvAdListener)  //注册监听回调
			.setOfferSize(configuration.getMoboVeePidCache())  //按配置的缓存数取offer
			.setOfferType(102); //原生广告类型
		
		//5. 发起广告请求
		mMvNativeAd.showMoboveeAds(mvNativeAdBuild);
	}
	
	/**
	 * Issues the same request as loadListADData; no separate full-list behaviour exists here.
	 */
	@Override
	public void loadAllListADData(Set<LauncherAD> list, Handler handler, ADdataListConfiguration configuration) {
		this.loadListADData(list, handler, configuration);
	}
}
