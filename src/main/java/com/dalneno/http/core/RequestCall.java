/*
 * Wraps one HttpRequest and runs it once on Corgi's shared OkHttp client, either blocking through
 * execute or asynchronously through enqueue. Timeouts set in seconds with the chained setters
 * before running make initCall derive a client copy with those timeouts and a LoggingInterceptor;
 * otherwise the shared client is used as is. In enqueue the Callback parses the response on
 * OkHttp's thread, then onResponse or onError is handed to Corgi's delivery executor. Transport
 * failures, cancels and successful parses are reported to ApmUtil.
 */
package com.dalneno.http.core;

import com.dalneno.http.Corgi;
import com.dalneno.http.core.callback.Callback;
import com.dalneno.http.core.interceptor.LoggingInterceptor;
import com.dalneno.http.util.ApmUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private HttpRequest httpRequest;
    /**
     * The last OkHttp call; once it has executed, initCall returns null, so a RequestCall runs at
     * most once.
     */
    private Call call;
    private Request okRequest;
    /**
     * Timeouts in seconds; zero or less keeps the shared client's value.
     */
    private long readTimeout;
    private long writeTimeout;
    private long connectTime;

    public RequestCall(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    /**
     * 设置读取时长 单位 秒
     *
     * @param readTimeoutSecond
     * @return
     */
    public RequestCall readTimeout(long readTimeoutSecond) {
        this.readTimeout = readTimeoutSecond;
        return this;
    }

    /**
     * 设置写超时 单位 秒
     *
     * @param writeTimeoutSecond
     * @return
     */
    public RequestCall writeTimeout(long writeTimeoutSecond) {
        this.writeTimeout = writeTimeoutSecond;
        return this;
    }

    /**
     * 设置连接超时 单位 秒
     *
     * @param connectTimeSecond
     * @return
     */
    public RequestCall connectTimeout(long connectTimeSecond) {
        this.connectTime = connectTimeSecond;
        return this;
    }

    /**
     * Blocks on the current thread and returns null instead of running when this object's call
     * already executed; the caller must close the returned Response.
     */
    public Response execute() throws IOException {
        Call call = initCall(null);
        return call != null ? call.execute() : null;
    }

    /**
     * Builds the OkHttp Request from httpRequest, passing the callback through, and creates a Call
     * for it on the chosen client.
     */
    private Call initCall(Callback callback) {

        if (call != null && call.isExecuted()) {
            return null;
        }

        okRequest = httpRequest.generateRequest(callback);
        OkHttpClient client = Corgi.getInstance().getOkHttpClient();
        // A new client is derived only when at least one timeout was set, and only the set ones
        // override; e.g. readTimeout(30) alone changes just the read timeout, and newBuilder keeps
        // the shared client's pool and dispatcher.
        if (readTimeout > 0 || writeTimeout > 0 || connectTime > 0) {
            OkHttpClient.Builder builder = client.newBuilder();

            if (readTimeout > 0)
                builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            if (writeTimeout > 0)
                builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            if (connectTime > 0)
                builder.connectTimeout(connectTime, TimeUnit.SECONDS);
            // The LoggingInterceptor is added only on this derived client.
            builder.addInterceptor(new LoggingInterceptor());

            client = builder.build();
        }

        call = client.newCall(okRequest);
        return call;
    }

    /**
     * A null callback becomes the no-op Callback.callback; beforeExecute runs on the caller's
     * thread before queuing, and nothing happens when the call already ran.
     */
    public <T> void enqueue(Callback<T> callback) {

        if (callback == null) {
            callback = Callback.callback;
        }

        final Callback<T> finalCallback = callback;

        Call call = initCall(callback);

        if (call != null) {
            callback.beforeExecute(RequestCall.this, httpRequest.getTag());

            call.enqueue(new okhttp3.Callback() {//异步请求
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures report status -1 with message failed; ApmUtil derives its
                    // code from the exception and gets no response.
                    sendFailCallback(RequestCall.this, -1, "failed", e, finalCallback);

                    int APMCode = ApmUtil.getCodeByException(e);
                    ApmUtil.submit(Corgi.getInstance().getContext(), null, okRequest, -1, APMCode);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A response that arrives after cancel is reported as an error, submitted to APM
                    // with code -997 and closed.
                    if (call.isCanceled()) {
                        sendFailCallback(RequestCall.this, -1, "canceled", new IOException("call has been canceled"), finalCallback);
                        ApmUtil.submit(Corgi.getInstance().getContext(), response, okRequest, -1, ApmUtil.ERROR_CODE_CALCEL);
                        response.close();
                        return;
                    }
                    try {
                        // parseResponse runs on OkHttp's callback thread; any exception it throws
                        // becomes onError with message rep error and no ApmUtil submit.
                        final HttpResult<T> httpResult = finalCallback.parseResponse(RequestCall.this, response, httpRequest.getTag());
                        sendSuccCallback(httpResult, finalCallback, httpRequest.getTag());
                        ApmUtil.submit(Corgi.getInstance().getContext(), response, okRequest, -1, response.code());
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailCallback(RequestCall.this, -1, "rep error", e, finalCallback);
                    } finally {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }

                // User callbacks run through Corgi's delivery executor instead of on OkHttp's
                // thread.
                private void sendFailCallback(final RequestCall call, final int statusCode, final String msg, final Exception e, final Callback callback) {
                    Corgi.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, statusCode, msg, e);
                        }
                    });
                }

                private void sendSuccCallback(final HttpResult<T> httpResult, final Callback<T> finalCallback, final String tag) {
                    Corgi.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            finalCallback.onResponse(httpResult, tag);
                        }
                    });
                }
            });
        }
    }

    /**
     * Cancels only a call that has started and is not yet canceled; a response that still arrives
     * is turned into a canceled error in onResponse.
     */
    public void cancel(String tag) {
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Gives an empty string when no request is held; ModelCallback passes this URL to
     * OkHttpConnection.
     */
    public String getUrl() {
        return httpRequest != null ? httpRequest.getUrl() : "";
    }
}
