/*
 * Loads ads for the Google channel by handing the work to per-source resource managers. initSDK
 * stores the context and handler and initializes the Admob and Du managers; it must run before any
 * load, because every load posts to or passes on the stored handler. The two list loads let each
 * manager add ads into one shared LinkedHashSet, then after a fixed delay report the collected
 * set, or a no-fill error, once through the configuration's list callback. The native load instead
 * links the managers into a chain in priority order and hands the request to the head.
 */
package com.nd.android.launcherbussinesssdk.ad.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.model.AdmobResourceManager;
import com.nd.android.launcherbussinesssdk.ad.helper.model.BaseResourceManager;
import com.nd.android.launcherbussinesssdk.ad.helper.model.DuResourceManager;
import com.nd.android.launcherbussinesssdk.ad.loader.ADError;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 谷歌渠道的广告助手
 *
 */
public class GoogleADDataHelper extends DataBaseHelper {
    /**
     * Read by the pretreatment fills; set only in initSDK.
     */
    private Context mContext;
    private Handler mDataHandler;

    @Override
    public void initSDK(Context context, Handler loadHandler) {
        mContext = context;
        mDataHandler = loadHandler;
        AdmobResourceManager.initData(context);
        DuResourceManager.initData(context);
    }

    @Override
    public void fillDataPretreatmentOnNative(int[] pidsNative, int[] countNub) {
        DuResourceManager.fillDataPretreatmentOnNative(mContext, pidsNative, countNub);
    }

    @Override
    public void fillDataPretreatmentOnList(int[] pidsNative, int[] countNub) {
        DuResourceManager.fillDataPretreatmentOnList(mContext, pidsNative, countNub);
    }

    @Override
    public void loadADDataList(final ADdataListConfiguration configuration) {
        int adTypeId[] = {ADType.ADMOB_AD_TYPE, ADType.CUSTOM_EDITOR_AD_TYPE};
        // The false flag here differs from the native load, which passes whether the container is
        // wider than 280 dip.
        List<BaseResourceManager> resourceManagers = ADType.removeRedundantRManagers(ADType.obtainADPriorityQuequeForGoogle(adTypeId, false));
        //这里可以用去重的LinkedHashSet集合来实现去重，LinkedHashSet集合是用元素的hashCode()和equals()判断是否一样进行去重
        //hashCode默认是根据内存地址换算，所以new 一个新对象，对象的hashCode也不一样
        final LinkedHashSet<LauncherAD> adListResult = new LinkedHashSet<>();
        for (int i = 0; i < resourceManagers.size(); i++) {
            resourceManagers.get(i).loadListADData(adListResult, mDataHandler, configuration);
        }
        // Runs 3000 ms after the requests start, whether or not the managers have finished:
        // whatever is in the set by then is reported, and a still-empty set yields
        // ERROR_CODE_NO_FILL.
        mDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListResult.size() > 0) {
                    configuration.getListCallBack().onLoadCallBack(adListResult);
                } else {
                    configuration.getListCallBack().onErrorCallBack(ADError.ERROR_CODE_NO_FILL);
                }
            }
        }, 3000);
    }

    @Override
    public void loadAllData(final ADdataListConfiguration configuration) {
        int adTypeId[] = {ADType.ADMOB_AD_TYPE, ADType.CUSTOM_EDITOR_AD_TYPE};
        List<BaseResourceManager> resourceManagers = ADType.removeRedundantRManagers(ADType.obtainADPriorityQuequeForGoogle(adTypeId, false));
        final LinkedHashSet<LauncherAD> adListResult = new LinkedHashSet<>();
        for (int i = 0; i < resourceManagers.size(); i++) {
            // Same collection as loadADDataList but through loadAllListADData, with the report
            // delayed 5000 ms instead of 3000.
            resourceManagers.get(i).loadAllListADData(adListResult, mDataHandler, configuration);
        }
        //延迟5s后统一回调已收集到的广告
        mDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListResult.size() > 0) {
                    configuration.getListCallBack().onLoadCallBack(adListResult);
                } else {
                    configuration.getListCallBack().onErrorCallBack(ADError.ERROR_CODE_NO_FILL);
                }
            }
        }, 5000);
    }

    @Override
    public void loadADDataNative(ADdataNativeConfiguration configuration) {
        int adTypeId[] = {ADType.ADMOB_AD_TYPE, ADType.CUSTOM_EDITOR_AD_TYPE};
        // Builds the priority string only for the debug log; two ids a and b give "a,b," with a
        // trailing comma.
        StringBuffer temp = new StringBuffer();
        if (adTypeId != null) {
            int length = adTypeId.length;
            for (int i = 0; i < length; i++) {
                temp.append(adTypeId[i]).append(",");
            }
        }
        Log.d("cxydebug", "当前广告优先级: " + temp.toString());
        // A container 300 dip wide passes true and one 280 dip wide passes false; this list is not
        // passed through removeRedundantRManagers.
        List<BaseResourceManager> resourceManagers = ADType.obtainADPriorityQuequeForGoogle(adTypeId, configuration.getADContainerWidthDip() > 280);
        BaseResourceManager firstResourceManger = null;
        BaseResourceManager tempResourceManger = null;
        int length = resourceManagers.size();
        //初始化调度中心
        for (int i = 0; i < length; i++) {
            // With managers A, B, C: i=0 makes A the head and links B, i=1 links C onto what
            // setNextManager returned, and i=2 breaks; a single manager gets no link and an empty
            // list leaves the head null.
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
            // A null head means no request and no callback at all; each request starts with a
            // fresh empty map.
            firstResourceManger.loadNativeADData(new HashMap<>(), mDataHandler, configuration);
        }
    }

}
