/*
 * Serializable ad record that copies fields out of an AdvertSDKManager.AdvertInfo and keeps the
 * original alongside.
 */
package com.nd.android.launcherbussinesssdk.ad.bean;

import com.dian91.ad.AdvertSDKManager;

import java.io.Serializable;

public class CustomAD implements Serializable {
	/**广告唯一标识，统计时作为resourceid使用*/
	public int mResourceId;
	/**广告名*/
	public String mTitle;
	/** 广告得分*/
	public float mScore;
	/** 广告描述*/
	public String mDesc;
	/**广告大图*/
	public String mImage;
	/**广告图标*/
	public String mIcon;
	/** 广告动作*/
	public String mAction;
	/**广告链接*/
	public String mLinkUrl;
	/**广告来源*/
	public int mCustomSourceId;
	public AdvertSDKManager.AdvertInfo mAdInfo;
	
	public CustomAD(AdvertSDKManager.AdvertInfo ad){
		mAdInfo = ad;
		mResourceId = ad.id;
		mTitle = ad.name;
		// A missing rate defaults to a score of 5; a rate like "4.5" parses to 4.5f, and a
		// non-numeric one makes Float.valueOf throw NumberFormatException.
		if(ad.rate != null){
			mScore = Float.valueOf(ad.rate);
		}else{
			mScore = 5F;
		}
		mDesc = ad.desc;
		mImage = ad.picUrl;
		mIcon = ad.iconUrl;
		mAction = "";
		mLinkUrl = ad.actionIntent;
		mCustomSourceId = ad.sourceId;		
	}
	public CustomAD() {
	}
}
