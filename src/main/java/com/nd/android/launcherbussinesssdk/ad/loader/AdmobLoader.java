/*
 * Wraps an already built NativeExpressAdView so it can be placed into any container through the
 * common loader interface, tagged with its own analytics resource and source ids.
 */
package com.nd.android.launcherbussinesssdk.ad.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsResource;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;

public class AdmobLoader extends ADDataLoader {
	private NativeExpressAdView mAdView;
	private ADType mADType;
	public AdmobLoader(Context context, View adView) {
		super(context);
		// Any other view, including null, is rejected with ClassCastException.
		if (adView != null && adView instanceof NativeExpressAdView) {
			this.mAdView = (NativeExpressAdView) adView;
			mADType =new ADType(BussinessAnalyticsResource.ADMOB_RESOURCE_ID, BussinessAnalyticsSource.ADMOB_AD_SOURCE_ID);
		}else {
			throw new ClassCastException();
		}
	}
	
	@Override
	public void showNativeData(ViewGroup parentView, View adView) {
		// The adView argument is not used here. The wrapped view is detached from its previous
		// parent first, because addView throws if a view already has a parent.
		super.showNativeData(parentView, adView);
		// 先清空view的子view
		parentView.removeAllViews();
		// 移除Adview之前的父view
		if (mAdView.getParent() != null) {
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
		}
		// 添加AdView
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		parentView.addView(mAdView, layoutparams);
	}
	
	@Override
	public ADType getMoboADType() {
	    return mADType;
	}

}
