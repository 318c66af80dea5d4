package com.dalneno.http.exception;

/**
 * 
 * 基于{@link java.lang.Exception}可处理，非{@link java.lang.RuntimeException}</br>
 * 
 * Protocol 协议异常，主要处理协议请求头信息时(IProtocol#initHeader)发生的异常，接入方需要注意：</br>
 * 
 * 各个渠道所需要处理的异常可能会不同，该异常抛出后外部需要处理：</br>
 * 
 * 尤其是SecurityException，需要通知用户权限不足，并且做出相对应的处理，否则这将影响到网络请求的顺利进行。</br>
 */
public class ProtocolException extends Exception {

	private static final long serialVersionUID = 1L;

	private String desc = "";

	/**
	 * 
	 * @param msg   异常信息
	 */
	public ProtocolException(String msg) {
		super(msg);
	}

	/**
	 * 
	 * @param msg	异常信息
	 * @param desc	描述：主要用来存储当前发生异常的类名，可用于接入方根据实际情况补充处理
	 */
	public ProtocolException(String msg, String desc) {
		super(msg);
		this.desc = desc;
	}

	/**
	 * 
	 * 获取当前发生异常的类名，可用于接入方根据实际情况补充处理
	 * 
	 * @return	描述：主要用来存储当前发生异常的类名
	 */
	public String getDesc() {
		return desc;
	}

}
