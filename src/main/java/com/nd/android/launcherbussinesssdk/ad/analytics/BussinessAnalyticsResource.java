package com.nd.android.launcherbussinesssdk.ad.analytics;

/**
 * 统计资源id值
 *
 */
public class BussinessAnalyticsResource {
	/** ad资源类型 ，值为1*/
	public static final int AD_RESOURCE_TYPE = 1;
	/**app资源类型 ,值为2*/
	public static final int APP_RESOURCE_TYPE = 2;
	/**theme资源类型 ,值为3*/
	public static final int THEME_RESOURCE_TYPE = 3;
	/**ring资源类型 ,值为4*/
	public static final int RING_RESOURCE_TYPE = 4;
	/**'Wallpaper':5*/
	public static final int WALLPAPER_RESOURCE_TYPE = 5;
	/** font资源类型，值为6*/
	public static final int FONT_RESOURCE_TYPE = 6;
	/** theme_launcher资源类型 ,值为7*/
	public static final int THEME_LAUNCHER_RESOURCE_TYPE = 7;
	/**paster资源类型 ,值为8*/
	public static final int PASTER_RESOURCE_TYPE = 8;
	/**meitu 美图秀秀统计，值为9*/
	public static final int MEITU_RESOURCE_WORK_TYPE = 9;
	/**po资源类型，值为10*/
	public static final int PO_RESOURCE_TYPE = 10;
	//11* 主题模块资源类型。
	public static final int THEME_MODULE_RESOURCE_TYPE = 11;
	//12* 外链。
	public static final int NET_LINK_RESOURCE_TYPE = 12;
	//13* 自定义标签资源类型。
	public static final int TAGS_CUSTOM_RESOURCE_TYPE = 13;
	//14* 卡片。
	public static final int CARD_RESOURCE_TYPE = 14;
	
	
	//特殊链接资源类型id
	/**yahoo搜索引擎出现,值为1*/
	public static final int YAHOO_ENGINE_LINK_RESOURCE_ID = 1;
	/**google搜索引擎出现,值为2*/
	public static final int GOOGLE_ENGINE_LINK_RESOURCE_ID = 2;
	/**bing搜索引擎出现,值为3*/
	public static final int BING_ENGINE_LINK_RESOURCE_ID = 3;
	/** 百度，值为4用于百度搜索引擎出现*/
	public static final int BAIDU_ENGINE_LINK_RESOURCE_ID = 4;
	/**Game_ML，值为 5， 用于game卡片id出现*/
	public static final int GAME_ML_CARD_LINK_RESOURCE_ID = 5;
	/**Game_fore，值为 6， 用于game卡片id出现*/
	public static final int GAME_FORE_CARD_LINK_RESOURCE_ID = 6;
	/**search_card，值为 1， 用于search卡片id出现*/
	public static final int SEARCH_CARD_RESOURCE_ID = 1;
	/**site_card，值为 -10000008， 用于site卡片id出现*/
	public static final int SITE_CARD_LINK_RESOURCE_ID = -10000008;
	
	/**admob，值为 3，用于admob原生广告*/
	public static final int ADMOB_RESOURCE_ID = 3;
	/**du_admob，值为 1，用于du原生广告*/
	public static final int DUAD_RESOURCE_ID = 1;
	/**mobovee，值为 2，用于mobovee原生广告*/
	public static final int MOBOVEEAD_RESOURECE_ID = 2;
	
	/** 用于product_self资源 值为 5*/
	public static final int PRODUCT_SELF_RESOURCE_ID = 5;
	/**用于batmobi渠道资源 中的 值为 4*/
	public static final int BATMOBI_RESOURCE_ID = 4;

	/**其他资源类型 ,值为100*/
	public static final int OTHER_RESOURCE_TYPE = 100;
}
