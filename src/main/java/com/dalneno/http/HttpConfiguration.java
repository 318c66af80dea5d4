/*
 * Holds per-channel identifiers, the OkHttp client, the worker factory and the data converters,
 * all assembled through Builder. build rejects a configuration that has no pid or no worker
 * factory, and it makes a default client when none was given. After building, only the country
 * code can be reassigned. The converter list is shared by reference, so later additions through
 * Corgi show up here.
 */
package com.dalneno.http;

import android.text.TextUtils;

import com.dalneno.http.core.IDataConverter;
import com.dalneno.http.core.interceptor.LoggingInterceptor;
import com.dalneno.http.worker.IWorkerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpConfiguration {
    /*
     *	各个渠道需要分配的参数
     */
    private String pid;
    private String appId;
    private String appKey;
    private String channelId;
    private OkHttpClient mOkHttpClient;
    private IWorkerFactory workerFactory;
    private List<IDataConverter> mConverterList;
    private String countryCode;

    private HttpConfiguration(Builder builder) {
        this.pid = builder.pid;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.workerFactory = builder.workerFactory;
        this.channelId = builder.channelId;
        this.mOkHttpClient = builder.okHttpClient;
        // The builder's list is assigned here, not copied, so later adds through getDataConverters
        // change this configuration.
        this.mConverterList = builder.mConverterList;
        this.countryCode = builder.countryCode;
    }

    public String getPid() {
        return pid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public IWorkerFactory getWorkFactory() {
        return workerFactory;
    }

    public List<IDataConverter> getDataConverters() {
        return mConverterList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public static class Builder {
        private String pid;
        private String appId;
        private String appKey;
        /**
         * channelId defaults to an empty string and countryCode defaults to "unknow", so neither
         * is null unless a setter passes null.
         */
        private String channelId = "";
        private OkHttpClient okHttpClient;
        private IWorkerFactory workerFactory;
        /**
         * Capacity 2 is only a starting size, and the list grows as converters are added.
         */
        private List<IDataConverter> mConverterList = new ArrayList<>(2);
        private String countryCode = "unknow";



        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder setWorkerFactory(IWorkerFactory workerFactory) {
            this.workerFactory = workerFactory;
            return this;
        }

        public Builder addDataConverter(IDataConverter converter){
            // contains uses equals, so a converter equal to one already added is skipped instead
            // of being registered twice.
            if(!mConverterList.contains(converter))
            mConverterList.add(converter);
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }


        /**
         * checkEmptyConfig must run before the constructor, because it may fill in okHttpClient,
         * which the constructor then copies.
         */
        public HttpConfiguration build() {
            checkEmptyConfig();
            return new HttpConfiguration(this);
        }

        private void checkEmptyConfig() {
            // A null or empty pid, or a missing worker factory, throws here. appId and appKey are
            // not checked here, although Corgi.init later parses appId.
            if (TextUtils.isEmpty(pid) || workerFactory == null) {
                throw new IllegalArgumentException(
                        "make sure you config pid, IWorkerFactory fullly");
            }

            // The default client is built only when none was supplied. For example, it gives up on
            // connecting after 10 s and on reads and writes after 30 s, and it retries failed
            // connections. A caller-supplied client is used unchanged and gets no
            // LoggingInterceptor from here.
            if(okHttpClient == null){
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                        .writeTimeout(30, TimeUnit.SECONDS)//设置写入超时时间
                        .readTimeout(30, TimeUnit.SECONDS)//设置读超时时间
                        .retryOnConnectionFailure(true)//设置失败重试链接
                        .addInterceptor(new LoggingInterceptor())//日志拦截器
                        .build();
            }
        }
    }
}
