/*
 * Runs each submitted MessageEntity either on a cached thread pool or on the calling thread, and
 * delivers its result to the entity's callback through a Handler on the main thread. A
 * synchronized map from business code to the identity now running lets a new request with the same
 * code and identity be refused when it asks to block. The worker comes from the configured
 * IWorkerFactory. When a cached result is wanted and the network should follow, the same worker
 * runs twice and the callback is kept between the two deliveries. Each delivery ends the map entry
 * only if the entry still holds this entity's identity.
 */
package com.dalneno.http.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalneno.http.Corgi;
import com.dalneno.http.Logger;
import com.dalneno.http.model.ServerResult;
import com.dalneno.http.worker.AbstractWorker;
import com.dalneno.http.worker.IWorkerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 
 * 业务引擎，作用，提供业务之间的同步阻塞能力
 */
public class BusinessEngine {
	
    public static final int DEFAULT_THREAD_POOL_SIZE = 3;
    public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2 ;

	private Context mContext;
	/** 保存已执行的业务code **/
	private final Map<Integer, String> mRunningBusinessMap = Collections
			.synchronizedMap(new HashMap<Integer, String>());

	/**
	 * This pool is unbounded: each async request reuses an idle thread or gets a new one.
	 */
	private Executor mExecutor = Executors.newCachedThreadPool();
    private Handler mHandler;

	BusinessEngine(Context context) {
		// new Handler() binds to the looper of the constructing thread, so requiring the main
		// thread here makes every posted callback run on it.
		if(Looper.myLooper() != Looper.getMainLooper()) {
			Logger.d("要在main线程初始化");
			throw new IllegalStateException("please instance me in main thread");
		}
        mHandler = new Handler();
		mContext = context;
	}

    /**
     * With mIsAsyn false, the worker runs on the caller's thread, which blocks until the request
     * completes. Delivery is still posted to the Handler.
     */
    public void submit(MessageEntity messageEntity) {
        BusinessRunnable runnable = new BusinessRunnable(messageEntity, mHandler);
        if (messageEntity.mIsAsyn) {
            mExecutor.execute(runnable);
        } else {
            runnable.run();
        }
    }

	/**
	 * Returns the live synchronized map itself, which MessageQueueManager reads to answer
	 * isTaskRunning.
	 */
	public Map<Integer, String> getRunningMap() {
		return mRunningBusinessMap;
	}

    private class BusinessRunnable implements Runnable {

        private MessageEntity mEntity;
        private Handler mHandler;

        BusinessRunnable(MessageEntity messageEntity, Handler handler) {
            this.mEntity = messageEntity;
            this.mHandler = handler;
        }

        @Override
        public void run() {
            // An entity with mValidate false, such as one after recycle, does nothing and never
            // enters the map.
            if (mEntity.mValidate) {
                // 首先判断同一业务是否正在执行
                int businessCode = mEntity.mBusinessCode;
                // put answers the identity that was running, so checking and registering are one
                // step; a blocked entity has put back the same identity.
                String businessIdentity = mRunningBusinessMap.put(businessCode, mEntity.mIdentity);

                // A request is refused only when an identity is already running, the new entity
                // asks to block, and the identities match. For example, with code 7 running "A", a
                // new code 7 "A" entity with blockIfNeed is refused, while code 7 "B" replaces the
                // entry and runs. Because put already stored the same identity, the map is
                // unchanged.
                if (!TextUtils.isEmpty(businessIdentity)
                        && (mEntity.mBlockIfNeed && businessIdentity.equals(mEntity.mIdentity))) {
                    Logger.d("pdw", "业务为阻塞了(" + businessCode + "," + mEntity.mIdentity + ")");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mEntity.mCallback != null) {
                                // The refused caller gets a result holding only the code and
                                // identity, with no server result. Its callback is then cleared so
                                // it fires once.
                                BusinessResult businessRes = new BusinessResult();
                                businessRes.mBussnessCode = mEntity.mBusinessCode;
                                businessRes.mIdentity = mEntity.mIdentity;
                                mEntity.mCallback.onBusinessPost(businessRes);
                                mEntity.mCallback = null;
                            }
                        }
                    });
                    return;
                }
                IWorkerFactory workerFactory = Corgi.getInstance().getConfiguration().getWorkFactory();

                if (workerFactory != null) {
                    AbstractWorker worker = workerFactory.getWorker(mContext, mEntity.mBusinessCode);
                    worker.setBusinessCacheLocal(mEntity.mCacheLocal, mEntity.mFromCache, mEntity.mCacheEffectiveTime,
                            mEntity.mKeepRemoteAfterCache);
                    workerRunAndPost(worker);
                    // On the second pass fromCache is switched off so the worker goes to the
                    // network, and its result goes to the same callback.
                    if (mEntity.mFromCache && mEntity.mKeepRemoteAfterCache) {
                        worker.setBusinessCacheLocal(mEntity.mCacheLocal, false, mEntity.mCacheEffectiveTime, mEntity.mKeepRemoteAfterCache);
                        workerRunAndPost(worker);
                    }
                }
            }
        }

        private void workerRunAndPost(AbstractWorker worker) {
            long startTime = System.currentTimeMillis();
            Logger.d("业务单号：" + mEntity.mBusinessCode + ",开始时间为：" + startTime );
            final ServerResult<Object> result = worker.run(mEntity.mParamMap);
            // This value is read now, on the worker thread, because the worker is reconfigured for
            // the second pass before the posted runnable runs.
            final boolean fromCache = worker.mFromCache;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With no callback, the entry is still released so that this code does not
                    // stay marked as running.
                    if (mEntity.mCallback == null) {
                        removeOwnRunningEntry();
                    } else {
                        BusinessResult businessRes = new BusinessResult();
                        businessRes.mBussnessCode = mEntity.mBusinessCode;
                        businessRes.mIdentity = mEntity.mIdentity;
                        businessRes.mFromCache = fromCache;
                        businessRes.mResult = result;
                        if (result != null) {
                            businessRes.mServerResultCode = result.getResultCode();
                            businessRes.mServerResultMsg = result.getResultMsg();
                        }
                        if (mEntity.mCallback != null) {
                            mEntity.mCallback.onBusinessPost(businessRes);
                        }
                        // The callback is kept after a cache-then-network first delivery. The
                        // check below clears it once a result not from cache has been delivered.
                        // For example, the cache pass (fromCache true) keeps it, and the network
                        // pass (fromCache false) clears it.
                        if (mEntity.mFromCache && mEntity.mKeepRemoteAfterCache) {
                        } else {
                            mEntity.mCallback = null;
                        }

                        if (!fromCache && mEntity.mCallback != null) {
                            mEntity.mCallback = null;
                        }
                        long netTime = System.currentTimeMillis();
                        Logger.d("业务单号：" + mEntity.mBusinessCode + ",结束时间为：" + netTime + ",耗时：" + (netTime - startTime) + "毫秒");
                        // Each delivery releases the entry, so after the cache result the code
                        // counts as not running even while the network pass may still be in
                        // progress.
                        removeOwnRunningEntry();
                    }
                }
            });
        }

        /** Ends this entity's entry only; another identity of the same code may have replaced it. */
        private void removeOwnRunningEntry() {
            // Collections.synchronizedMap locks on the map itself, so holding that lock makes this
            // get-compare-remove atomic against the put in run().
            synchronized (mRunningBusinessMap) {
                if (TextUtils.equals(mRunningBusinessMap.get(mEntity.mBusinessCode), mEntity.mIdentity)) {
                    mRunningBusinessMap.remove(mEntity.mBusinessCode);
                }
            }
        }

    }
}
