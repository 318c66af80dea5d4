/*
 * Application startup hook that initializes the ad factory singleton with the GP channel constant,
 * so later ad requests are routed by that channel.
 */
package com.nd.android.launcherbussinesssdk;

import android.app.Application;

import com.dalneno.themedxb.util.ChannelUtil;
import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;

public class BussinessApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		 ADdataFactory.getInstance().init(getApplicationContext(),ChannelUtil.GP_CHANNEL);	   
	}
}
