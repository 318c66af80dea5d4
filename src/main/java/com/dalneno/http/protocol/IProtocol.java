package com.dalneno.http.protocol;

import android.content.Context;

import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.util.Util;

import java.util.HashMap;

/**
 * Protocol  请求头协议，协议在不同的渠道中可能会有所区别。
 */
public interface IProtocol {

	public static final String PROTOCOL_VERSION_1 = Util.utf8URLencode("1.0");

	public static final String PROTOCOL_VERSION_2 = Util.utf8URLencode("2.0");

	public static final String PROTOCOL_VERSION_3 = Util.utf8URLencode("3.0");

	// 设置请求头协议信息的版本,修改该变量可以使不同版本的协议起效
	public static final String ProtocolVersion = PROTOCOL_VERSION_1;

	public static final String MT = "4";

	/**
	 * 
	 * 将请求头信息通过接口填充，Map的key为对应请求头的名字， Map的value为对应请求头内容
	 * 
	 * @return Map的key为对应请求头的名字， Map的value为对应请求头内容
	 */
	HashMap<String,String> getHeaders();

	/**
	 * 
	 * 初始化协议信息。
	 * 
	 * </br>
	 * 
	 * 将协议请求头信息加载到Map集合，可通过{@link #getHeaders()}方法获取。
	 * 
	 * </br>
	 *
	 * 该方法已经做了默认的信息处理，不同渠道项目请阅读源码，尤其注意：所需权限，是否需要处理权限，各渠道可能会有所不同。
	 * 
	 * </br>
	 * 
	 * 
	 * 例如:
	 * <pre>
	 * 
	 * 	InitHeader	初始化协议所需信息
	 * 	PID			平台对接ID
	 * 	MT			模拟终端编码
	 * 	SupPhone	手机机型
	 * 	SupFirm		手机系统版本
	 * 	IMEI		IMEI
	 * 	IMSI		IMSI
	 * 	ProtocolVersion 协议版本
	 * 
	 * 
	 * </pre>
	 * 
	 * @param jsonOfParams 参数
	 * @throws ProtocolException 初始化发生异常时，外层处理，主要是获取手机信息时异常
	 */
	void initHeader(Context context, String jsonOfParams) throws ProtocolException;
}
