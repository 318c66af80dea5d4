/*
 * Deprecated screen-saver facade: a lazily created singleton forwards init, on/off switching and
 * status queries to one controller picked from the build's channel type.
 */
package com.nd.android.launcherbussinesssdk.ad;

import android.content.Context;

import com.dalneno.themedxb.util.ChannelUtil;
import com.nd.android.launcherbussinesssdk.ad.screen.DefaultController;
import com.nd.android.launcherbussinesssdk.ad.screen.DuScreenSaverController;

/**
 * 屏保管理：按渠道选择控制器，开启、关闭屏保，查询屏保状态
 */
@Deprecated
public class ADScreenManager {
	private static ADScreenManager mManager;
	private static Object mObject = new Object();
	private Context mContext;
	//渠道控制器
	private DefaultController mDuController;
	//当前渠道
	private int mChannel = ChannelUtil.CHANNEL_TYPE;
	/**
	 * Creation is guarded by a private lock object, so concurrent first calls still produce a
	 * single instance.
	 */
	public static ADScreenManager getInstance(){
		synchronized (mObject) {
			if(mManager == null){
				mManager = new ADScreenManager();
			}
		}
		return mManager; 
	}
	
	private ADScreenManager(){};
	
	/**
	 * 屏保初始化，是否开启功能
	 * @param context
	 * @param open
	 */
	public void init(Context context,boolean open) {
		// Keeps the application context rather than the one passed in, so an activity given here
		// is not held by this singleton.
		mContext = context.getApplicationContext();
		getController().init(mContext, open);
	}
	
	public void customScreenSaverSettingView() {
	}
	
	/**
	 * 开启或关闭渠道屏保功能
	 * @param open
	 */
	public void setScreenOpen(boolean open) {
		getController().setScreenOpenStatus(open);
	}
	
	/**
	 * 查询渠道屏保功能是否开启
	 * @return
	 */
	public boolean isScreenSaverOpened() {
		return getController().isScreenOpen();
	}
	
	/**
	 * The channel is fixed at construction; GP and customize-GP channels get a
	 * DuScreenSaverController, any other gets a DefaultController, and once built it is reused for
	 * every call.
	 */
	private DefaultController getController() {
		switch (mChannel) {
		case ChannelUtil.GP_CHANNEL:
		case ChannelUtil.CUSTOMIZE_GP_CHANNEL:
			if (mDuController == null) {
				mDuController = new DuScreenSaverController();
			}
			break;
		default:
			if (mDuController == null) {
				mDuController = new DefaultController();
			}
			break;
		}
		return mDuController;
	}
}
