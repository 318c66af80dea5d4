/*
 * Numeric ids for ad sources used in analytics, plus a lookup from an id to a display name.
 */
package com.nd.android.launcherbussinesssdk.ad.analytics;

/**
 * 统计源id值描述
 *
 */
public class BussinessAnalyticsSource {

	/**CustomUserSourceId-广告（用户自定义编辑广告）,值为1*/
	public static final int CUSTOM_EDITOR_AD_SOURCE_ID = 1;
	/**CustomUserSourceId-广告 值为2*/
	public static final int DU_AD_SOURCE_ID = 2;
	/**CustomUserSourceId-广告 值为3*/
	public static final int MOBOVEE_AD_SOURCE_ID = 3;
	/** CustomUserSourceId-广告 值为4*/
	public static final int CUSTOM_MOBOHUG_AD_SOURCE_ID = 4;
	/**CustomUserSourceId-广告 值为5*/
	public static final int CUSTOM_YOUAPPI_AD_SOURCE_ID = 5;
	/**CustomUserSourceId-广告 值为6*/
	public static final int ADMOB_AD_SOURCE_ID = 6;
	/**batmobi渠道，值为10*/
	public static final int BATMOBI_AD_SOURCE_ID = 10;
	
	/**
	 * 根据id值取广告名称
	 * @param sourceId
	 * @return
	 */
	public static final String getAdNameBySourceId(int sourceId){
		// Ids 4 and 5 are not matched here, so getAdNameBySourceId(4) returns an empty string, as
		// does any unknown id.
		if(sourceId == CUSTOM_EDITOR_AD_SOURCE_ID){
			return "Custom Ad";
		}else if(sourceId == DU_AD_SOURCE_ID){
			return "Du AD";
		}else if(sourceId == MOBOVEE_AD_SOURCE_ID){
			return "Mobovee AD";
		}else if(sourceId == ADMOB_AD_SOURCE_ID){
			return "Admob AD";
		}else if(sourceId == BATMOBI_AD_SOURCE_ID){
			return "Batmobi AD";
		}
		return "";
	}
}
