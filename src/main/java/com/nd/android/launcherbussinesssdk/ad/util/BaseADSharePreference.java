/*
 * Stores ad-related flags and values in one SharedPreferences file, shared by all callers through
 * a lazily created instance bound to the application context. Every setter writes with commit,
 * which is synchronous. Per-position values use a base key followed by "_" and the position. The
 * DU/Facebook success flag is also cached in a field when the instance is built, so repeated
 * success calls write at most once.
 */
package com.nd.android.launcherbussinesssdk.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>Description:辅助存储本身信息在sharepreference里面</p>
 */
public class BaseADSharePreference {

    private static final String CUSTOME_AD_OBTAIN_DATE_KEY = "custome_ad_obtain_date_key";
    private static final String CUSTOME_AD_OBTAIN_IDS_KEY = "custome_ad_obtain_ids_key";
    private static final String CUSTOME_AD_OBTAIN_STRATEGY_FILE_VERSION = "custome_ad_obtain_strategy_file_version";
    private static final String SCREEN_SAVER_STATE_SETTING = "screen_saver_state_setting";
    private static final String DU_FACEBOOK_OBTAIN_CONDITION = "du_facebook_obtain_condition";

    private static final String SP_NAME = "du_ad_sp";
    /**
     * Instance created by getInstance on first use and returned on every later call.
     */
    private static BaseADSharePreference mDuADsp = null;
    private SharedPreferences mSp;
    private boolean mDuFacebookObtain;
    
    public BaseADSharePreference(Context context) {
        // Multi-process mode is requested because the same file name may be read from more than
        // one process.
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        // Caches the stored flag so setDUFacebookAdObtainSuccess can skip redundant writes.
        mDuFacebookObtain = isDufacebookAdObtainSucces();
    }
    

    public static BaseADSharePreference getInstance(Context context) {
        // Locking on the class keeps two threads from each building an instance. The application
        // context is stored so an Activity passed in is not retained.
        synchronized (BaseADSharePreference.class) {
            if (mDuADsp == null) {
                mDuADsp = new BaseADSharePreference(context.getApplicationContext());
            }
        }
        return mDuADsp;
    }
    
    public SharedPreferences getBaseSP(){
    	return mSp;
    }
    
    public boolean isADScreenInited(){
    	return mSp.getBoolean(SCREEN_SAVER_STATE_SETTING, false);
    }
    
    public void adScreenInited(){
    	mSp.edit().putBoolean(SCREEN_SAVER_STATE_SETTING, true).commit();
    }
    
	public void setCustomADObtainDateOnPosition(int position, long date){
		// For position 3 the key becomes "custome_ad_obtain_date_key_3", so each position has its
		// own slot.
		mSp.edit().putLong(CUSTOME_AD_OBTAIN_DATE_KEY + "_" + position, date).commit();
	}
	
	public void setCustomADObtainIDsOnPosition(int position, String obtainIDs){
		mSp.edit().putString(CUSTOME_AD_OBTAIN_IDS_KEY + "_" + position, obtainIDs).commit();
	}
	
	public int getCustomADStrategyFileVersion(){
		// Returns 0 when no version has been stored yet.
		return mSp.getInt(CUSTOME_AD_OBTAIN_STRATEGY_FILE_VERSION, 0);
	}
	
	public void setCustomeAdObtainStrategyFileVersion(int version){
		mSp.edit().putInt(CUSTOME_AD_OBTAIN_STRATEGY_FILE_VERSION, version).commit();
	}
	
	public void setDUFacebookAdObtainSuccess(){
		// Only the first call on an instance writes. Later calls see the cached true value and do
		// nothing.
		if (!mDuFacebookObtain) {
			mSp.edit().putBoolean(DU_FACEBOOK_OBTAIN_CONDITION, true).commit();
			mDuFacebookObtain = true;
		}
	}
	
	public boolean isDufacebookAdObtainSucces(){
		return mSp.getBoolean(DU_FACEBOOK_OBTAIN_CONDITION, false);
	}
}
