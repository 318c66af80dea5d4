/*
 * Wraps one MvOfferInfo together with the MvNativeAd that fetched it, and reports impressions and
 * clicks for that offer's id and package name back through MvNativeAd. Both display paths record
 * an impression and route view taps to onClickData. onClickData reports the click to the SDK and
 * then to the callback. getMoboADAction is not overridden, so it returns the base class's empty
 * string.
 */
package com.nd.android.launcherbussinesssdk.ad.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mobovee.ads.MvNativeAd;
import com.mobovee.ads.MvOfferInfo;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsResource;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;
import com.nd.android.launcherbussinesssdk.ad.helper.callback.BaseCallBackWrapper;

public class MoboVeeADLoader extends ADDataLoader {
	private MvOfferInfo mMOfferInfo;
	private MvNativeAd mMvNativeAd;
	private BaseCallBackWrapper mCallBack;
	private ADType mADType;
	public MoboVeeADLoader(Object mOfferInfo, Object mvNativeAd, BaseCallBackWrapper callback, Context context) {
		super(context);
		// The arguments are typed Object but cast here, so passing anything other than MvOfferInfo
		// and MvNativeAd throws ClassCastException at construction.
		this.mMOfferInfo = (MvOfferInfo) mOfferInfo;
		this.mMvNativeAd = (MvNativeAd) mvNativeAd;
		this.mCallBack=callback;
		mADType =new ADType(BussinessAnalyticsResource.MOBOVEEAD_RESOURECE_ID, BussinessAnalyticsSource.MOBOVEE_AD_SOURCE_ID);
	}
	
	@Override
	public void showListData(View adView) {
		// 进行曝光统计
		mMvNativeAd.adsShow(mMOfferInfo.getOfferId(),mMOfferInfo.getPackageName());
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickData();
			}
		});
	}
	
	@Override
	public void showNativeData(ViewGroup parentView, View adView) {
		super.showNativeData(parentView, adView);
		// 先清空view的子view
		parentView.removeAllViews();
		// 移除Adview之前的父view
		if (adView.getParent() != null && adView instanceof ViewGroup) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		// 添加AdView
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The impression is reported after the view is attached. Each call reports again, so
		// showing the same loader twice records two impressions.
		parentView.addView(adView, layoutparams);
		// 进行曝光统计
		mMvNativeAd.adsShow(mMOfferInfo.getOfferId(),mMOfferInfo.getPackageName());
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickData();
			}
		});
	}

	@Override
	public void onClickData() {
		super.onClickData();
		mMvNativeAd.adsClick(mMOfferInfo.getOfferId(),mMOfferInfo.getPackageName());
		// No null check is made here, so a loader built with this class needs a non-null callback
		// for clicks.
		mCallBack.onClickCallBack(mADType);
	}
	
	@Override
	public String getMoboADName() {
		// Only the app name is mapped from null to an empty string.
		return mMOfferInfo.getAppName()==null? "":mMOfferInfo.getAppName();
	}
	@Override
	public String getMoboADDescription() {
		return mMOfferInfo.getAppDescription();
	}
	@Override
	public String getMoboADImage() {
		return mMOfferInfo.getBigImgUri();
	}
	@Override
	public String getMoboADIcon() {
		return mMOfferInfo.getAppIconPath();
	}

	@Override
	public float getMoboADScore() {
		return mMOfferInfo.getScore();
	}
	
	@Override
    public ADType getMoboADType() {
        return mADType;
    }
}
