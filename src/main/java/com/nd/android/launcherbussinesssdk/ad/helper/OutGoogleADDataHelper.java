/*
 * Non-Google counterpart of the Google helper: initSDK stores the context and handler and
 * initializes only the MoboVee manager, and the pretreatment fills are not overridden, so they
 * stay the empty base versions. Both list loads gather ads from each manager into one shared
 * LinkedHashSet and report it, or a no-fill error, once after 10000 ms; the native load chains the
 * managers in priority order and starts the request at the head. initSDK must run before any load
 * because each load uses the stored handler.
 */
package com.nd.android.launcherbussinesssdk.ad.helper;

import android.content.Context;
import android.os.Handler;

import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.model.BaseResourceManager;
import com.nd.android.launcherbussinesssdk.ad.helper.model.MoboVeeResourceManager;
import com.nd.android.launcherbussinesssdk.ad.loader.ADError;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 非谷歌渠道的广告助手
 *
 */
@Deprecated
public class OutGoogleADDataHelper extends DataBaseHelper {
    private Context mContext;
    private Handler mHandler;

    @Override
    public void initSDK(Context context, Handler loadHandler) {
        mContext = context;
        mHandler = loadHandler;
        MoboVeeResourceManager.initData(context);
    }

    @Override
    public void loadADDataList(final ADdataListConfiguration configuration) {
        int adTypeId[] = {ADType.ADMOB_AD_TYPE, ADType.CUSTOM_EDITOR_AD_TYPE};
        // The priority lookup for this channel takes only the type ids, with no width flag.
        List<BaseResourceManager> resourceManagers = ADType.removeRedundantRManagers(ADType.obtainADPriorityQuequeForOutGoogle(adTypeId));
        final LinkedHashSet<LauncherAD> adListResult = new LinkedHashSet<>();
        for (int i = 0; i < resourceManagers.size(); i++) {
            resourceManagers.get(i).loadListADData(adListResult, mHandler, configuration);
        }
        //延迟10s后统一回调已收集到的广告
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 10000 ms after the requests start; ads added by then are reported, and an
                // empty set becomes ERROR_CODE_NO_FILL.
                if (adListResult.size() > 0) {
                    configuration.getListCallBack().onLoadCallBack(adListResult);
                } else {
                    configuration.getListCallBack().onErrorCallBack(ADError.ERROR_CODE_NO_FILL);
                }
            }
        }, 10000);
    }

    @Override
    public void loadAllData(final ADdataListConfiguration configuration) {
        int adTypeId[] = {ADType.ADMOB_AD_TYPE, ADType.CUSTOM_EDITOR_AD_TYPE};
        List<BaseResourceManager> resourceManagers = ADType.removeRedundantRManagers(ADType.obtainADPriorityQuequeForOutGoogle(adTypeId));
        final LinkedHashSet<LauncherAD> adListResult = new LinkedHashSet<>();
        for (int i = 0; i < resourceManagers.size(); i++) {
            // Same as loadADDataList except that each manager is asked through loadAllListADData.
            resourceManagers.get(i).loadAllListADData(adListResult, mHandler, configuration);
        }
        //延迟10s后统一回调已收集到的广告
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListResult.size() > 0) {
                    configuration.getListCallBack().onLoadCallBack(adListResult);
                } else {
                    configuration.getListCallBack().onErrorCallBack(ADError.ERROR_CODE_NO_FILL);
                }
            }
        }, 10000);
    }

    @Override
    public void loadADDataNative(ADdataNativeConfiguration configuration) {
        // The base loadADDataNative is empty, so this call has no effect before the chain is
        // built.
        super.loadADDataNative(configuration);
        int adTypeId[] = {ADType.ADMOB_AD_TYPE, ADType.CUSTOM_EDITOR_AD_TYPE};
        // Unlike the list loads, the native chain is built from the list without
        // removeRedundantRManagers.
        List<BaseResourceManager> resourceManagers = ADType.obtainADPriorityQuequeForOutGoogle(adTypeId);
        BaseResourceManager firstResourceManger = null;
        BaseResourceManager tempResourceManger = null;
        int length = resourceManagers.size();
        //初始化调度中心
        for (int i = 0; i < length; i++) {
            // Links each manager to the next, continuing from what setNextManager returns; one
            // manager gets no link, and an empty list leaves the head null, so no request or
            // callback happens.
            if (i == 0) {
                firstResourceManger = resourceManagers.get(0);
                tempResourceManger = resourceManagers.get(0);
            }
            if (i + 1 == length) {
                break;
            }
            tempResourceManger = tempResourceManger.setNextManager(resourceManagers.get(i + 1));
        }
        //把请求丢进调度中心
        if (firstResourceManger != null) {
            firstResourceManger.loadNativeADData(new HashMap<>(), mHandler, configuration);
        }
    }


}
