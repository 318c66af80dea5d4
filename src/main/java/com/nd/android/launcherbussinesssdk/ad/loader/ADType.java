/*
 * Holds a resource id and SDK source id pair for analytics, and builds ordered lists of resource
 * managers from integer priority codes. Callers pass the codes in the order the sources should be
 * tried, and unrecognised codes are dropped. removeRedundantRManagers then collapses repeated
 * managers while keeping their first positions.
 */
package com.nd.android.launcherbussinesssdk.ad.loader;

import com.nd.android.launcherbussinesssdk.ad.helper.model.AdmobResourceManager;
import com.nd.android.launcherbussinesssdk.ad.helper.model.BaseResourceManager;
import com.nd.android.launcherbussinesssdk.ad.helper.model.DuResourceManager;
import com.nd.android.launcherbussinesssdk.ad.helper.model.MoboVeeResourceManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ADType {
	public static final int DU_AD_TYPE=0;
	public static final int ADMOB_AD_TYPE=5;
	public static final int MOBOVEE_AD_TYPE=4;
	public static final int CUSTOM_EDITOR_AD_TYPE=1;
	public static final int CUSTOM_COOPERATOR_AD_TYPE=7;
	public static final int DU_DU_GP_AD_TYPE=2;
	public static final int FB_DU_GP_AD_TYPE=3;
	public static final int BATMOBI_AD_TYPE=6;
	public int mADResourceID;//资源类型
	public int mADSourceID;//SDK来源
	public ADType(int adID, int sourceID){
		mADSourceID=sourceID;
		mADResourceID=adID;
	}
	/**
	 * A null or empty priority array yields a single DuResourceManager(DU_AD_TYPE). Otherwise
	 * codes 2 and 3 map to Du managers, and 5 maps to an AdmobResourceManager only when
	 * isFilterScreen is true. Example: {3, 5, 0} with isFilterScreen false gives [Du(3)], since 0
	 * has no case.
	 */
	public static List<BaseResourceManager> obtainADPriorityQuequeForGoogle(int[] priority, boolean isFilterScreen){
		List<BaseResourceManager> list=new ArrayList<BaseResourceManager>();
		if (priority==null||priority.length==0) {
			list.add(new DuResourceManager(DU_AD_TYPE));
		}else {
			for(int i=0; i<priority.length; i++){
				switch (priority[i]) {
				case DU_DU_GP_AD_TYPE:
					list.add(new DuResourceManager(DU_DU_GP_AD_TYPE));
					break;
				case FB_DU_GP_AD_TYPE:
					list.add(new DuResourceManager(FB_DU_GP_AD_TYPE));
					break;
				case ADMOB_AD_TYPE:
					if (isFilterScreen) {
						list.add(new AdmobResourceManager(ADMOB_AD_TYPE));
					}
					break;
				}
			}
		}
		return list;
	}
	/**
	 * Only MOBOVEE_AD_TYPE is recognised. For example, {4, 5, 4} gives two MoboVee managers, while
	 * {5} gives an empty list rather than the default.
	 */
	public static List<BaseResourceManager> obtainADPriorityQuequeForOutGoogle(int[] priority){
		List<BaseResourceManager> list=new ArrayList<BaseResourceManager>();
		if (priority==null||priority.length==0) {
			list.add(new MoboVeeResourceManager(MOBOVEE_AD_TYPE));
		}else {
			for(int i=0; i<priority.length; i++){
				switch (priority[i]) {
				case MOBOVEE_AD_TYPE:
					list.add(new MoboVeeResourceManager(MOBOVEE_AD_TYPE));
					break;
				}
			}
		}
		return list;
	}
	
	/**
	 * Rewrites the given list in place, keeping the first of any managers that are equal under
	 * their equals and hashCode, in original order. Null or empty input is returned as is.
	 */
	public static List<BaseResourceManager> removeRedundantRManagers(List<BaseResourceManager> list){
		if (list==null||list.size()==0) {
			return list;
		}
		Set<BaseResourceManager> set = new LinkedHashSet<BaseResourceManager>();
		for(int i=0; i<list.size(); i++){
			set.add(list.get(i));
		}
		list.clear();
		list.addAll(set);
		return list;
	}
	@Override
	public String toString() {
		return mADResourceID+","+mADSourceID;
	}
}
