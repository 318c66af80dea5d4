/*
 * Template for one server call. run serializes the parameter map to JSON, lets the subclass build
 * protocol headers through initProtocol, then delegates to doWork to send the request and return
 * the parsed result. The business code, set by the constructor or by run(int, ...), drives the
 * subclass's URL and handler choice. Setting it also caches needEncrypt into mEncrypt. The cache
 * fields are plain public flags set by setBusinessCacheLocal.
 */
package com.dalneno.http.worker;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.http.Logger;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.model.ServerResult;
import com.dalneno.http.protocol.IProtocol;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作者基类
 *
 */
public abstract class AbstractWorker {
    /**
     * Stays 0 if only the Context constructor is used and run(int, ...) is never called.
     */
    protected int mBusinessCode;
    protected IProtocol mProtocol;
    protected boolean mEncrypt;
    protected boolean gzip;
    protected Context mContext;

    // 接口返回参数是否要本地缓存
    public boolean mCacheLocal = false;
    // 远程请求数据是否优先
    public boolean mFromCache = false;
    // 缓存数据有效时间
    public long mCacheEffectiveTime = 0;

    public AbstractWorker(Context ctx) {
        this.mContext = ctx;
    }

    public AbstractWorker(Context ctx, int businessCode) {
        this(ctx);
        setBusinessCode(businessCode);
    }

    /**
     * Every code change recomputes mEncrypt from the subclass's needEncrypt; the Context-only
     * constructor leaves it false until a code is set.
     */
    protected void setBusinessCode(int businessCode) {
        this.mBusinessCode = businessCode;
        // 在设置业务码的时候就赋值
        mEncrypt = needEncrypt();
    }

    /**
     * 此方法不用重写。
     */
    public ServerResult<Object> run(HashMap<String, Object> params) {
        String paramsOfJson = conversToJsonFormat(params);
        Logger.e("paramsOfJson:" + paramsOfJson);
        try {
            // A ProtocolException during header setup ends the call with null before any request
            // is made.
            initProtocol(paramsOfJson);
        } catch (ProtocolException e) {
            e.printStackTrace();
            Logger.e("init protocol error");
            return null;
        }
        return doWork(params, paramsOfJson);
    }

    /**
     * 执行请求
     *
     * @param businessCode
     * @param params
     */
    public ServerResult<Object> run(int businessCode, HashMap<String, Object> params) {
        setBusinessCode(businessCode);
        return run(params);
    }

    /**
     * 将参数序列化为JSON
     *
     * @param params
     */
    protected String conversToJsonFormat(HashMap<String, Object> params) {
        // A null or empty map gives an empty body string. Null or empty keys are skipped, and a
        // value that JSONObject.put rejects is dropped while the other entries are still written.
        if (params == null || params.size() == 0) {
            return "";
        }

        JSONObject jsonObj = new JSONObject();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            try {
                jsonObj.put(key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObj.toString();
    }

    /**
     * 初始化协议头
     *
     * @param paramsOfJson 请求的body json字符串
     * @throws com.dalneno.http.exception.ProtocolException
     */
    protected abstract void initProtocol(String paramsOfJson) throws ProtocolException;

    /**
     * 开始工作
     *
     * @param jsonOfParams 请求参数转成的json数据
     */
    protected abstract ServerResult<Object> doWork(HashMap<String, Object> params, String jsonOfParams);

    /**
     * 是否需要加密
     */
    protected abstract boolean needEncrypt();

    /**
     * 是否需要Gzip压缩
     */
    protected abstract boolean needGzip();

    /**
     * 获取URL
     */
    public abstract String getUrl();

    /**
     * 设置CacheLocal
     *
     * @param cacheLocal              接口返回参数是否要本地缓存
     * @param fromCache               远程请求数据是否优先
     * @param cacheEffectiveTime      缓存数据有效时间
     * @param keepRemoteAfterCache    时间到了后是否从远程取
     */
    public void setBusinessCacheLocal(boolean cacheLocal, boolean fromCache, long cacheEffectiveTime, boolean keepRemoteAfterCache) {
        this.mCacheLocal = cacheLocal;
        this.mFromCache = fromCache;
        // mCacheEffectiveTime changes only when keepRemoteAfterCache is false and the time is
        // positive. Otherwise it keeps its previous value, which is 0 on a new worker.
        if (!keepRemoteAfterCache && cacheEffectiveTime > 0) {
            this.mCacheEffectiveTime = cacheEffectiveTime;
        }
    }
}
