/*
 * Adapts either of two Du SDK ad objects to the loader interface: a DuNativeAd for single native
 * slots or a NativeAd for lists. The constructor stores the object in whichever typed field
 * matches it. Each getter checks the runtime type of mData to call the matching SDK accessor, so
 * an object of neither type yields empty or zero values.
 */
package com.nd.android.launcherbussinesssdk.ad.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsResource;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;

public class DuADLoader extends ADDataLoader {
	/**
	 * Only one of these two fields is set for a given loader; the other stays null.
	 */
	private DuNativeAd mDuNativeAD;
	private NativeAd mDuListAD;
	private Object mData;
	private ADType mADType;

	public DuADLoader(Object ad, Context context) {
		super(context);
		if (ad instanceof DuNativeAd) {
			this.mDuNativeAD = (DuNativeAd) ad;
		} else if (ad instanceof NativeAd) {
			this.mDuListAD = (NativeAd) ad;
		}
		mData = ad;
		mADType =new ADType(BussinessAnalyticsResource.DUAD_RESOURCE_ID, BussinessAnalyticsSource.DU_AD_SOURCE_ID);
	}
	
	@Override
	public void showListData(View adView) {
		// Requires the NativeAd variant, since only mDuListAD is used here.
		mDuListAD.registerViewForInteraction(adView);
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
		parentView.addView(adView, layoutparams);
        // Requires the DuNativeAd variant; the view is registered only after it has been attached
        // to parentView.
        mDuNativeAD.registerViewForInteraction(adView);
	}
	
	@Override
	public String getMoboADName() {
	    String name = "";
	    if (mData instanceof DuNativeAd) {
            name = mDuNativeAD.getTitle();
        } else if(mData instanceof NativeAd){
            name=mDuListAD.getAdTitle();
        }
	    // Only the name is converted from null to an empty string; the other getters return
	    // whatever the SDK accessor returns.
	    if (null == name) {
	        name = "";
        }
		return name;
	}
	
	@Override
	public String getMoboADDescription() {
	    String desc = "";
	    if (mData instanceof DuNativeAd) {
	        desc = mDuNativeAD.getShortDesc();
	    } else if(mData instanceof NativeAd){
	        desc = mDuListAD.getAdBody();
	    }
		return desc;
	}
	
	@Override
	public String getMoboADImage() {
	    String image = "";
        if (mData instanceof DuNativeAd) {
            image = mDuNativeAD.getImageUrl();
        } else if(mData instanceof NativeAd){
            image = mDuListAD.getAdCoverImageUrl();
        }
        return image;
	}
	
	@Override
	public String getMoboADIcon() {
	    String icon = "";
        if (mData instanceof DuNativeAd) {
            icon = mDuNativeAD.getIconUrl();
        } else if(mData instanceof NativeAd){
            icon = mDuListAD.getAdIconUrl();
        }
        return icon;
	}
	
	@Override
	public float getMoboADScore() {
	    // Stays 0 when the wrapped object is of neither recognised type.
	    float score = 0;
        if (mData instanceof DuNativeAd) {
            score = mDuNativeAD.getRatings();
        } else if(mData instanceof NativeAd){
            score = mDuListAD.getAdStarRating();
        }
        return score;
	}
	
	@Override
	public String getMoboADAction() {
	    String action = "";
        if (mData instanceof DuNativeAd) {
            action = mDuNativeAD.getCallToAction();
        } else if(mData instanceof NativeAd){
            action = mDuListAD.getAdCallToAction();
        }
        return action;
	}
	
	@Override
	public ADType getMoboADType() {
	    return mADType;
	}
}
