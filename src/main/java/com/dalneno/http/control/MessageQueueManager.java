/*
 * Process-wide singleton that owns the BusinessEngine and gates requests on a listening flag. init
 * must run on the main thread before sendMessage or isTaskRunning, which both use the engine it
 * creates. Messages sent while not listening are dropped without notice.
 */
package com.dalneno.http.control;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * 
 * 网络连接管理类
 */
public class MessageQueueManager {

	private static MessageQueueManager mMessageQueueManager;
	private BusinessEngine mBusinessEngine;
	/** 是否已开启监听? **/
	private boolean mStartListen = false;

	private MessageQueueManager() {
	}

	public static MessageQueueManager getInstance() {
		synchronized (MessageQueueManager.class) {
			if (mMessageQueueManager == null) {
				mMessageQueueManager = new MessageQueueManager();
			}
			return mMessageQueueManager;
		}
	}

	/**
	 * 
	 * 必须在主线程中初始化.
	 */
    public void init(Context context) {
		// Repeated init calls keep the first engine and ignore the new context.
		if(Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("U just can instance me in main thread");
		}
		if(mBusinessEngine == null) {
			mBusinessEngine = new BusinessEngine(context);
		}
	}

	/**
	 * 某些业务是否正在加载
	 */
	public synchronized boolean isTaskRunning(int bussnessCode, String identity) {
		Map<Integer, String> runningMap = mBusinessEngine.getRunningMap();
		String runningIdentity = runningMap.get(bussnessCode);
		// An empty identity asks whether any request of that code is running. Otherwise only an
		// exact identity match counts.
		if (TextUtils.isEmpty(identity)) {
			return !TextUtils.isEmpty(runningIdentity);
		} else {
			return identity.equals(runningIdentity);
		}
	}

	/**
	 * 开启监听
	 */
	public void startListening() {
		synchronized (this) {
			if (!mStartListen) {
				mStartListen = true;
			}
		}
	}

	/**
	 * 停止监听，可以手工操作，如应用退出时
	 */
	public void stopListening() {
		synchronized (this) {
			mStartListen = false;
		}
	}

	public void sendMessage(MessageEntity msgEntity) {
		synchronized (this) {
			// Submission happens under this object's lock. A synchronous entity therefore holds
			// the lock while its worker runs, delaying other sendMessage, listening changes and
			// isTaskRunning calls.
			if (mStartListen) {
				mBusinessEngine.submit(msgEntity);
			}
		}
	}
}
