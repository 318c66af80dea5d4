/*
 * Adapts a CustomAD bean to the loader interface. Its getters read the bean's fields directly, and
 * both display paths make the ad view clickable. A click opens the ad's link URL through
 * AdvertSDKController and then reports the click with this ad's resource and source ids.
 */
package com.nd.android.launcherbussinesssdk.ad.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcherbussinesssdk.ad.bean.CustomAD;
import com.nd.android.launcherbussinesssdk.ad.helper.callback.BaseCallBackWrapper;
import com.nd.android.launcherbussinesssdk.ad.server.sdk.AdvertSDKController;

public class CustomADLoader extends ADDataLoader {
	private CustomAD mCustomAD;
	private BaseCallBackWrapper mCallBack;
	private ADType mADType;

	public CustomADLoader(CustomAD customAD, BaseCallBackWrapper callback, Context ctx) {
		super(ctx);
		this.mCustomAD = customAD;
		this.mCallBack = callback;
		// mCustomAD is dereferenced here, so a null CustomAD fails at construction.
		mADType =new ADType(mCustomAD.mResourceId, mCustomAD.mCustomSourceId);
	}

	@Override
	public void showListData(View adView) {
		super.showListData(adView);
		if(mCustomAD.mAdInfo!=null){
		    
		}
        
        // The list path leaves the view where it is and only routes taps to onClickData.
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
		// Because parentView was cleared first, the ad view ends up as its only child.
		parentView.addView(adView, layoutparams);
		if(mCustomAD.mAdInfo!=null){
		    
		}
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
		if(mCustomAD.mAdInfo!=null){
		    
		}
		// The browser is started before the callback runs, and the callback is skipped when none
		// was supplied.
		AdvertSDKController.startAdSdkBrowserActivity(mContext, mCustomAD, mCustomAD.mLinkUrl);
        if(null != mCallBack){
            mCallBack.onClickCallBack(mADType);
        }
	}
	
	/**
	 * These getters return the bean's fields unchanged, so null values pass straight through to
	 * the caller.
	 */
	@Override
	public float getMoboADScore() {
	    return mCustomAD.mScore;
	}
	@Override
	public String getMoboADAction() {
	    return mCustomAD.mAction;
	}
	@Override
	public String getMoboADIcon() {
	    return mCustomAD.mIcon;
	}
	@Override
	public String getMoboADDescription() {
	    return mCustomAD.mDesc;
	}
	
	@Override
	public String getMoboADImage() {
	    return mCustomAD.mImage;
	}
	@Override
	public String getMoboADName() {
	    return mCustomAD.mTitle;
	}
	@Override
	public ADType getMoboADType() {
	    return mADType;
	}

}
