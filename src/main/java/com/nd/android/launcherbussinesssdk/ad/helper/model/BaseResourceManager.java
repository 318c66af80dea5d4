/*
 * Base of a chain of ad-network managers. Each manager either serves a request or hands it to the
 * manager set by setNextManager, and the last one reports the error. Managers compare equal by ad
 * type, with two pairs of types counted as equal. Comparing a paired manager also writes this
 * manager's type into the other's mExtralADType, which DuResourceManager reads to decide which
 * list ads to accept.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.model;

import android.os.Handler;

import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;

import java.util.Map;
import java.util.Set;

public abstract class BaseResourceManager {
	protected static final int NON_EXTRAL_VALUE = -1;
	/**
	 * mExtralADType stays -1 until equals() pairs this manager with another of its partner type.
	 */
	protected int mADType, mExtralADType = NON_EXTRAL_VALUE;
	private BaseResourceManager mNextManager;

	public BaseResourceManager(int adType){
		
		mADType = adType;
	}
	
	public abstract void loadNativeADData(Map<Integer , LauncherAD> lastAD,Handler handler, ADdataNativeConfiguration configuration);
	public abstract void loadListADData(Set<LauncherAD> ads, Handler handler, ADdataListConfiguration configuration);
	public abstract void loadAllListADData(Set<LauncherAD> lastAD, Handler handler, ADdataListConfiguration configuration);
	
	public BaseResourceManager getNextManager() {
		return mNextManager;
	}
	
	/**
	 * Returns the new next manager and not this one, so a.setNextManager(b).setNextManager(c)
	 * builds the chain a→b→c.
	 */
	public BaseResourceManager setNextManager(BaseResourceManager nextManager) {
		mNextManager = nextManager;
		return mNextManager;
	}

	/**
	 * Every manager has the same hash, so hashed collections leave all equality decisions to
	 * equals(). This stays consistent with equals, since equal objects always share a hash.
	 */
	@Override
	public int hashCode(){
		
		return BaseResourceManager.class.getSimpleName().hashCode();
	}
	
	// paired ad types count as equal; the other manager then records this type as its extra type
	@Override
	public boolean equals(Object another){
		// isEquals becomes true inside the condition only through the instanceof branch. For this
		// == another, that branch is short-circuited and the result falls to the type comparison,
		// which is true. For example, an editor-type manager compared with a cooperator-type one
		// returns true and sets the cooperator's extra type to the editor type. Because the
		// argument is modified, adding a manager to a HashSet that already holds its partner is
		// enough to set the partner's extra type.
		boolean isEquals = false;
		if(another != null
				&& (this == another 
						|| (another instanceof BaseResourceManager
								&& (isEquals = true))))
		{
			BaseResourceManager manager = (BaseResourceManager)another;
			if(mADType == ADType.CUSTOM_EDITOR_AD_TYPE && manager.mADType == ADType.CUSTOM_COOPERATOR_AD_TYPE
					|| mADType == ADType.CUSTOM_COOPERATOR_AD_TYPE && manager.mADType == ADType.CUSTOM_EDITOR_AD_TYPE){
				manager.mExtralADType = mADType;
			} else if(mADType == ADType.FB_DU_GP_AD_TYPE && manager.mADType == ADType.DU_DU_GP_AD_TYPE
					|| mADType == ADType.DU_DU_GP_AD_TYPE && manager.mADType == ADType.FB_DU_GP_AD_TYPE){
				manager.mExtralADType = mADType;
			} else {
				isEquals =  mADType == manager.mADType;
			}
		}
		return isEquals;
	}
}
