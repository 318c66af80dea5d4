/*
 * Base for request callbacks: RequestCall calls beforeExecute on the caller's thread and
 * parseResponse on OkHttp's thread, then onResponse or onError through the delivery executor.
 * Subclasses map the parsed HttpResult onto the single-item onResponse(T, tag) hook.
 */
package com.dalneno.http.core.callback;

import com.dalneno.http.core.HttpResult;
import com.dalneno.http.core.RequestCall;

import okhttp3.Response;

public abstract class Callback<T> {
    /**
     * No-op callback that RequestCall.enqueue uses when none is given; its parseResponse returns
     * null, so the success path receives a null result.
     */
    public static Callback callback = new Callback() {
        @Override
        public void onError(RequestCall requestCall, int code, String msg, Exception e) {

        }

        @Override
        public HttpResult parseResponse(RequestCall requestCall, Response response, String tag) throws Exception {
            return null;
        }

        @Override
        public void onResponse(HttpResult result, String tag) {

        }
    };

    /**
     * 请求之前的操作
     *
     * @param requestCall
     */
    public void beforeExecute(RequestCall requestCall, String tag) {

    }

    /**
     * 请求失败
     *
     * @param requestCall
     * @param msg
     * @param statusCode
     * @param ex
     */
    public abstract void onError(RequestCall requestCall, int statusCode, String msg, Exception ex);

    /**
     * 解析response
     *
     * @param call
     * @param response
     * @return
     */
    public abstract HttpResult<T> parseResponse(RequestCall call, Response response, String tag) throws Exception;

    /**
     * 请求成功
     */
    public abstract void onResponse(HttpResult<T> result, String tag);

    /**
     * Single-object hook with an empty default; FileCallback and ModelCallback route their first
     * parsed item into it.
     */
    public void onResponse(T t, String tag) {

    }

    /**
     * Progress hook with an empty default; FileCallback calls it through the delivery executor for
     * each chunk written.
     */
    public void onProgress(long bytesDownloaded, long total, String tag) {

    }
}
