/*
 * Singleton entry point for ad loading: init records a channel and starts the matching helper's
 * SDK, and each load or prefill call then dispatches on that channel. Channel DU_AD or the
 * customize-GP channel routes to a GoogleADDataHelper, MOBO_VEE to an OutGoogleADDataHelper, and
 * helpers are created lazily and cached. Results come back through the callback interfaces
 * declared here.
 */
package com.nd.android.launcherbussinesssdk.ad;

import android.content.Context;
import android.os.Looper;

import com.dalneno.themedxb.util.ChannelUtil;
import com.dalneno.themedxb.util.HandlerAvoidLeak;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.DataBaseHelper;
import com.nd.android.launcherbussinesssdk.ad.helper.DefaultDataHelper;
import com.nd.android.launcherbussinesssdk.ad.helper.GoogleADDataHelper;
import com.nd.android.launcherbussinesssdk.ad.helper.OutGoogleADDataHelper;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;

import java.util.Set;

public class ADdataFactory {
	private static final int DU_AD = 1;
	private static final int MOBO_VEE = 2;
	/**
	 * Created on the main looper and handed to each helper's initSDK, so messages posted to it are
	 * handled on the main thread.
	 */
	private HandlerAvoidLeak mHandler = new HandlerAvoidLeak(Looper.getMainLooper());
	private GoogleADDataHelper mGoogleADDataHelper;
	private OutGoogleADDataHelper mOutGoogleDataHelper;
	private DefaultDataHelper mDefaultDataHelper;
	private static ADdataFactory mADdataFactory;
	/**
	 * Set only by init and read by every dispatch method; a channel matching none of the branches
	 * makes those methods no-ops.
	 */
	private int mChannel;//判断使用哪种广告
	/**
	 * Shared error and click hooks; the list and native variants add a load hook taking a set of
	 * ads or a single ad.
	 */
	public interface ADdataCallBack{
		void onErrorCallBack(int code);
		void onClickCallBack(ADType type);
	}
	public interface ADdataListCallBack extends ADdataCallBack{
		void onLoadCallBack(Set<LauncherAD> moBoADSet);
	}
	public interface ADdataNativeCallBack extends ADdataCallBack{
		void onLoadCallBack(LauncherAD launcherAD);
	}
	
	public static ADdataFactory getInstance(){
		synchronized (ADdataFactory.class) {
			if(mADdataFactory == null){
				mADdataFactory = new ADdataFactory();
			}
		}
	    return mADdataFactory;
	}
	
	/**
	 * 记录当前渠道类型，并初始化对应渠道的广告SDK
	 * @param context
	 * @param channel  1、4:du渠道，2：外部渠道
	 */
	public void init(Context context,int channel){
		mChannel = channel;
		// For example, channel 1 selects the GoogleADDataHelper and channel 2 the
		// OutGoogleADDataHelper; initSDK runs on every init call, not only the first.
		if(mChannel == DU_AD ||mChannel == ChannelUtil.CUSTOMIZE_GP_CHANNEL){
			getADHelper(DU_AD).initSDK(context,mHandler);
		}else if(mChannel == MOBO_VEE){
			getADHelper(MOBO_VEE).initSDK(context,mHandler);
		}
	}
	
	public void onDestroy(){
		if(mHandler != null){
			mHandler.onDestroy();
		}
	}
	
	/**
	 * 按当前渠道加载原生广告，可以调用LauncherAD.showNativeData()进行展示
	 * @param configuration
	 */
	public void loadAdDataNative(ADdataNativeConfiguration configuration){
		if(mChannel == DU_AD || mChannel == ChannelUtil.CUSTOMIZE_GP_CHANNEL){
			getADHelper(DU_AD).loadADDataNative(configuration);
		}else if(mChannel == MOBO_VEE){
			getADHelper(MOBO_VEE).loadADDataNative(configuration);
		}
	}
	
	/**
	 * 按当前渠道加载广告列表
	 * @param configuraion
	 */
	public void loadAdData(ADdataListConfiguration configuraion){
		if(mChannel == DU_AD || mChannel == ChannelUtil.CUSTOMIZE_GP_CHANNEL){
			getADHelper(DU_AD).loadADDataList(configuraion);
		}else if(mChannel == MOBO_VEE){
			getADHelper(MOBO_VEE).loadADDataList(configuraion);
		}
	}
	
	/**
	 * 按当前渠道加载全部广告数据
	 * @param configuraion
	 */
	public void loadAllDatas(ADdataListConfiguration configuraion){
		if(mChannel == DU_AD || mChannel == ChannelUtil.CUSTOMIZE_GP_CHANNEL){
			getADHelper(DU_AD).loadAllData(configuraion);
		}else if(mChannel == MOBO_VEE){
			getADHelper(MOBO_VEE).loadAllData(configuraion);
		}
	}
	
	/**
	 * 对du广告源的特殊的主动请求接口 目前是原生广告
	 * @param ids
	 * @param sizes
	 */
	public void fillDataPretreatmentForDuNative(int[] ids,int[] sizes){
		// Prefill exists only for the DU source; on a MOBO_VEE channel this returns without any
		// request.
		if(mChannel == DU_AD || mChannel == ChannelUtil.CUSTOMIZE_GP_CHANNEL){
			getADHelper(DU_AD).fillDataPretreatmentOnNative(ids,sizes);
		}
	}
	
	/**
	 * 对du广告源的特殊的主动请求接口 目前是列表广告
	 * @param ids
	 * @param sizes
	 */
	public void fillDataPretreatmentForDuList(int[] ids,int[] sizes){
		if(mChannel == DU_AD || mChannel == ChannelUtil.CUSTOMIZE_GP_CHANNEL){
			getADHelper(DU_AD).fillDataPretreatmentOnList(ids,sizes);
		}
	}
	
	/**
	 * Only DU_AD and MOBO_VEE are passed in from this class; those two helpers are built once and
	 * reused, while the default branch builds a new DefaultDataHelper on each call.
	 */
	private DataBaseHelper getADHelper(int channel){
		switch (channel) {
		case DU_AD:
			 if (mGoogleADDataHelper == null) {
				 mGoogleADDataHelper = new GoogleADDataHelper();
			 }
			 return mGoogleADDataHelper;
		case MOBO_VEE:
			 if (mOutGoogleDataHelper == null) {
				 mOutGoogleDataHelper = new OutGoogleADDataHelper();
			 }
			 return mOutGoogleDataHelper;
		default:
			 mDefaultDataHelper = new DefaultDataHelper();
		     return mDefaultDataHelper;
		}
	}
}
