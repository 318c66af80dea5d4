/*
 * Holds the settings for a single native ad: the pids for each network, the container width in
 * dip, the context and a wrapped callback. A Builder fills them, and build() validates only the
 * Mobomarket channel. The resource managers read these values through the getters, and reset()
 * detaches the callback.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.configuration;

import android.content.Context;

import com.dalneno.themedxb.util.ChannelUtil;
import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;
import com.nd.android.launcherbussinesssdk.ad.helper.callback.ADdataNativeCallBackWrapper;

public class ADdataNativeConfiguration extends BaseConfiguration{
	
	private int mADContainerWidthDip;
	private int mDuPid;
	private int mMoboVeePid;
	private int mCustomPid;
	private Context mContext;
	private String mAdmobPid;
	private String mBatmobiPid;
	private ADdataNativeCallBackWrapper mNativeCallBackWrapper;
	
	public ADdataNativeConfiguration(Builder builder){
		
		this.mDuPid = builder.mDuPid;
		this.mMoboVeePid = builder.mMoboVeePid;
		this.mAdmobPid = builder.mAdmobPid;
		this.mBatmobiPid = builder.mBatmobiPid;
		this.mCustomPid = builder.mCustomPid;
		this.mADContainerWidthDip = builder.mADContainerWidthDip;
		this.mContext = builder.mContext;
		this.mNativeCallBackWrapper = builder.mNativeCallBackWrapper;
	}

	public ADdataNativeCallBackWrapper getNativeCallBack(){
		
		return mNativeCallBackWrapper;
	}
	

	public Context getContext(){
		
		return mContext;
	}
	
	public int getADContainerWidthDip(){
		
		return mADContainerWidthDip;
	}
	
	public int getCustomPid(){
		
		return mCustomPid;
	}
	
	public int getDuPid(){
		
		return mDuPid;
	}
	
	public int getMoboVeePid(){
		
		return mMoboVeePid;
	}
	
	public String getAdmobPid(){
		
		return mAdmobPid;
	}
	
	public String getBatmobiPid(){
		
		return mBatmobiPid;
	}
	
	public static class Builder{
		
		/**
		 * A value of -1 means no width was set. AdmobResourceManager still uses this value to size
		 * its view.
		 */
		private int mADContainerWidthDip = -1;
		private ADdataFactory.ADdataNativeCallBack mNativeCallBack ;
		private ADdataNativeCallBackWrapper mNativeCallBackWrapper;
		private int mDuPid = NON_PID;
		private int mCustomPid = NON_PID;
		private int mMoboVeePid = NON_PID;
		/**
		 * Both string pids stay null unless set. AdmobResourceManager skips itself when the Admob
		 * pid is empty.
		 */
		private String mAdmobPid;
		private String mBatmobiPid;
		private Context mContext;
		
		public Builder(Context context){
			
			this.mContext = context.getApplicationContext();
		}
		
		public Builder setADContainerWidthDip(int width){
			
			this.mADContainerWidthDip = width;
			return this;
		}
		

		
		public Builder setAdmobPid(String pid){
			
			this.mAdmobPid = pid;
			return this;
		}
		
		public Builder setBatmobiPid(String pid){
			
			this.mBatmobiPid = pid;
			return this;
		}
		
		public Builder setCustomPid(int pid){
			
			this.mCustomPid = pid;
			return this;
		}
		
		public Builder setDuPid(int pid){
			
			this.mDuPid = pid;
			return this;
		}
		
		public Builder setMoboVeePid(int pid){
			
			this.mMoboVeePid = pid;
			return this;
		}
		
		/**
		 * Wraps the callback using the application context that the constructor stored.
		 */
		public Builder setNativeCallBack(ADdataFactory.ADdataNativeCallBack callBack){
			
			this.mNativeCallBack = callBack;
			this.mNativeCallBackWrapper = new ADdataNativeCallBackWrapper(mContext,mNativeCallBack);
			return this;
		}
		
		public ADdataNativeConfiguration build(){
			
			initParamsChekout();
			return new ADdataNativeConfiguration(this);
		}
		
		private void initParamsChekout() {
			
			// Only the Mobomarket channel is checked: it needs a custom pid, a MoboVee pid and a
			// callback. Other channels build without checks, so getNativeCallBack() can return
			// null there.
			switch(ChannelUtil.CHANNEL_TYPE){
			case ChannelUtil.MOBOMARKET_CHANNEL:
				if(mCustomPid == NON_PID
						|| mMoboVeePid == NON_PID
						|| mNativeCallBack == null)
					throw new IllegalArgumentException("IllegalArgument:OutGoogleAD,please check out again.");
				break;
			}
		}
	}
	
	/**
	 * Does nothing when setNativeCallBack was never called.
	 */
	public void reset() {
		if(mNativeCallBackWrapper != null)
			mNativeCallBackWrapper.setCallbackNull();
	}

}
