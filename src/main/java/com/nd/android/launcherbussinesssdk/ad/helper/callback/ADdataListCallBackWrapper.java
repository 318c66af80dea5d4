/*
 * Sits between the ad loaders and the caller's list callback: loaded ads are filtered against the
 * app blacklist, an error is replaced by default ads when any are available, and clicks pass
 * straight through. After setCallbackNull, every method forwards nothing.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.callback;

import android.content.Context;

import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;
import com.nd.android.launcherbussinesssdk.ad.server.CustomADDefaultDataConvert;
import com.nd.android.launcherbussinesssdk.ad.util.BlackAPPFilterUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 对拉取广告的过程进行一层抽取,拉取完所有数据之后,根据黑名单过滤掉部分APP。
 *
 *
 */
public class ADdataListCallBackWrapper extends BaseCallBackWrapper {
    private ADdataFactory.ADdataListCallBack mCallBack;

    public ADdataListCallBackWrapper(Context context, ADdataFactory.ADdataListCallBack callBack) {
        super(context);
        this.mCallBack = callBack;
    }

    @Override
    public void onErrorCallBack(int errorCode) {
        if (mCallBack != null) {
            // Default ads go to the caller without the blacklist filter; only a null result
            // forwards the original error code.
            Set<LauncherAD> resultADs = CustomADDefaultDataConvert.loadDefaultADs(mCtx, this);
            if (resultADs == null) {
                mCallBack.onErrorCallBack(errorCode);
            }else{
                mCallBack.onLoadCallBack(resultADs);
            }
        }
    }

    @Override
    public void onClickCallBack(ADType adType) {
        if (mCallBack != null) {
            mCallBack.onClickCallBack(adType);
        }
    }

    public void onLoadCallBack(Set<LauncherAD> resultADs) {
        if (mCallBack != null) {
            // A LinkedHashSet keeps the loaders' order; resultADs must not be null, since it is
            // iterated directly.
            Set<LauncherAD> filterADs = new LinkedHashSet<LauncherAD>();
            for (LauncherAD ad:resultADs){
                // A blacklisted name is dropped unless the ad's source is the custom editor; if
                // every ad is dropped, an empty set is still delivered as a load, not an error.
                if (BlackAPPFilterUtil.isBlackListApps(ad.getMoboADName()) && ad.getMoboADType().mADSourceID != BussinessAnalyticsSource.CUSTOM_EDITOR_AD_SOURCE_ID){
                    //黑名单应用，跳过
                }else{
                    filterADs.add(ad);
                }
            }
            mCallBack.onLoadCallBack(filterADs);
        }
    }

    @Override
    public void setCallbackNull() {
        this.mCallBack = null;
    }


}
