package com.nd.android.launcherbussinesssdk.ad.loader;

public class ADError {

	//noFill，无广告填充
	public static final int ERROR_CODE_NO_FILL = 1000;
	/**
	 * 隐藏点 加载太频繁的Error错误code
	 */
	public static final int ERROR_CODE_DU_LOAD_TOO_FRQUENTLY_ERROR_CODE = 2000;
	/**
	 * 隐藏点  广告请求超时
	 */
	public static final int ERROR_CODE_DU_TIME_OUT_CODE = 3000;
	/**
	 * 白名单用户
	 */
	public static final int ERROR_CODE_WHITE_APP = 1001;
	
	/**
	 * 是否是Du没有数据时候的错误码
	 * @param errorCode
	 * @return true 是
	 * 			false 不是
	 */
	public static boolean isDUErrorForNullData(int errorCode){
		// Only the timeout (3000) and too-frequent (2000) codes count. No fill (1000) and
		// white-app (1001) return false.
		if(errorCode == ERROR_CODE_DU_TIME_OUT_CODE
				|| errorCode == ERROR_CODE_DU_LOAD_TOO_FRQUENTLY_ERROR_CODE){
			return true;
		}
		return false;
	}
}
