/*
 * Keeps one process-wide HTTP entry point that holds the application context, the configuration
 * and the OkHttp client taken from it. init must run first, because cancel, addDataConverter and
 * getDataConverterList read that state without null checks. Static factory methods hand out
 * request builders, and callbacks are delivered through the platform's default executor.
 */
package com.dalneno.http;

import android.content.Context;

import com.dalneno.http.core.IDataConverter;
import com.dalneno.http.core.Platform;
import com.dalneno.http.core.builder.GetBuilder;
import com.dalneno.http.core.builder.HomeLauncherBuilder;
import com.dalneno.http.core.builder.HwLauncherBuilder;
import com.dalneno.http.core.builder.PostStringBuilder;
import com.dalneno.sdk.apm.ApmManager;

import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class Corgi {
    /**
     * Created lazily under the class lock in getInstance and never replaced after that.
     */
    private static Corgi httpSDKManager;
    private Context ctx;
    private OkHttpClient okHttpClient;
    private HttpConfiguration httpConfiguration;
    private Platform platform;


    private Corgi() {
        platform = Platform.get();
    }

    /**
     * Locks on the class for every call, so concurrent first calls still produce exactly one
     * instance.
     */
    public static Corgi getInstance() {
        synchronized (Corgi.class) {
            if (httpSDKManager == null) {
                httpSDKManager = new Corgi();
            }
            return httpSDKManager;
        }
    }

    /**
     * appId must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise, even for null. The method returns true whenever it does not
     * throw.
     */
    public boolean init(Context ctx, HttpConfiguration configuration) {
        // Keeping the application context rather than the caller's context stops the singleton
        // from holding an Activity.
        this.ctx = ctx.getApplicationContext();
        httpConfiguration = configuration;
        okHttpClient = httpConfiguration.getOkHttpClient();

        ApmManager.init(ctx, Integer.parseInt(configuration.getAppId()), configuration.getChannelId());

        return true;
    }

    public HttpConfiguration getConfiguration() {
        return httpConfiguration;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * tag must be non-null. Both the queued and the running calls are scanned, and equals decides
     * whether a call matches.
     */
    public void cancel(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public Executor getDelivery() {
        return platform.defaultCallbackExecutor();
    }

    /*对外接口*/
    public static GetBuilder get() {
        return new GetBuilder<>();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static HomeLauncherBuilder home(Context context){
        return new HomeLauncherBuilder(context);
    }

    public static HwLauncherBuilder hw(Context ctx){
        return new HwLauncherBuilder(ctx);
    }

    /*********插件扩展**********/

    public Corgi addDataConverter(IDataConverter converter){
        // Unlike Builder.addDataConverter, there is no duplicate check, and this changes the list
        // the configuration shares.
        httpConfiguration.getDataConverters().add(converter);
        return this;
    }

    public List<IDataConverter> getDataConverterList() {
        return httpConfiguration.getDataConverters();
    }

    public String getCountryCode() {
        // Returns "unknow" before init has stored a configuration.
        return httpConfiguration != null?httpConfiguration.getCountryCode() : "unknow";
    }

    public Context getContext() {
        return ctx;
    }
}
