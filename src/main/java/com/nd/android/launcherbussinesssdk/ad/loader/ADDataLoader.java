/*
 * Base for ad loaders. The default display and click hooks do nothing, and the getters return
 * empty text, a zero score and a null ADType, so subclasses override only what their ad source
 * provides.
 */
package com.nd.android.launcherbussinesssdk.ad.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ADDataLoader {
	protected Context mContext;
	public ADDataLoader(Context ctx) {
		mContext=ctx;
	}
	public void showListData(View adView){}
	public void showNativeData(ViewGroup parentView, View adView){}
	public void onClickData(){}
	
	public String getMoboADName(){return "";}
	public String getMoboADDescription(){return "";}
	public String getMoboADImage(){return "";}
	public String getMoboADIcon(){return "";}
	public float getMoboADScore(){return 0;}
	public String getMoboADAction(){return "";}
	public ADType getMoboADType(){return null;}
}
