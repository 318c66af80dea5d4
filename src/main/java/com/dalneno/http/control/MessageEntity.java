/*
 * Builder-style holder for one business request: its code, identity, parameters, callback and
 * cache flags, which BusinessEngine reads directly through package access. Two requests block each
 * other only when the business code and identity match and the later one has blockIfNeed set.
 */
package com.dalneno.http.control;

import java.util.HashMap;

/**
 * 
 * 业务框架主体类，主要用于1-封装业务之间的阻塞关系：通过标识(identity)来确定，如果业务号相等且标识相同，则有阻塞关系,后一次无效,
 * 不执行。2-如果需要加入阻塞机制，和另一个业务之间不相干，则需要传入不同的标识(identity)
 * 
 */
public class MessageEntity {
	/** 业务号 **/
	int mBusinessCode;
	/** 回调 **/
	BusinessAware mCallback;
	/** 业务标识，相同标识的业务应该拥有阻塞关联，一个业务在执行，后面相同业务标识的调用是无效的 **/
	String mIdentity;
	/** 业务参数 **/
	HashMap<String, Object> mParamMap = new HashMap<String, Object>();
	/** 是否异步线程加载? **/
	boolean mIsAsyn = true;
	/** 执行是否有效? **/
	boolean mValidate = true;
	/** 是否阻塞执行? **/
	boolean mBlockIfNeed = false;
	/** 业务响应到达的时候，是否需要先缓存到本地 **/
	public boolean mCacheLocal = false;
	/** 请求是否需要走缓存 **/
	public boolean mFromCache = false;
	/** 走缓存请求后是否继续走网络，false:走过缓存后不再走网络，true:走过缓存后继续走网络 **/
	public boolean mKeepRemoteAfterCache = false;
	/** 缓存有效时间 **/
	public long mCacheEffectiveTime = 0;

    public int mPriority;

	/**
	 * 新建转发实体，用于开始网络请求
	 */
	public static MessageEntity build(int bussnessCode,
			BusinessAware businessAware) {
		MessageEntity msgEntity = new MessageEntity();
		msgEntity.mBusinessCode = bussnessCode;
		msgEntity.mCallback = businessAware;
		// 业务的标识直接使用时间
		msgEntity.mIdentity = String.valueOf(System.currentTimeMillis());
		return msgEntity;

	}

	/**
	 * 设置网络请求的参数
	 */
	public MessageEntity setParamter(String key, Object value) {
		// Parameters go into mParamMap, which the worker receives. A repeated key overwrites the
		// earlier value.
		mParamMap.put(key, value);
		return this;
	}

	/**
	 * 设置业务code
	 */
	public MessageEntity businessCode(int bCode) {
		mBusinessCode = bCode;
		return this;
	}

	/**
	 * 业务结束回调
	 */
	public MessageEntity callback(BusinessAware businessAware) {
		mCallback = businessAware;
		return this;
	}

	/**
	 * 是否开启线程进行异步网络请求
	 */
	public MessageEntity asyn(boolean asyn) {
		mIsAsyn = asyn;
		return this;
	}

	/**
	 * 多个请求中相同标识将阻塞掉类型与该业务的请求
	 */
	public MessageEntity identity(String identity) {
		mIdentity = identity;
		return this;
	}

	/**
	 * 设置请求是否有效，无效时不执行
	 * 
	 * @param validate
	 *            默认有效
	 */
	public MessageEntity validate(boolean validate) {
		mValidate = validate;
		return this;
	}

	/**
	 * 是否阻塞
	 */
	public MessageEntity blockIfNeed(boolean blockIfNeed) {
		mBlockIfNeed = blockIfNeed;
		return this;
	}

	/**
	 * After recycle, mValidate is false, so submitting this entity again runs nothing and posts no
	 * callback.
	 */
	public void recycle() {
		mParamMap.clear();
		mValidate = false;
		mCallback = null;
	}
}
