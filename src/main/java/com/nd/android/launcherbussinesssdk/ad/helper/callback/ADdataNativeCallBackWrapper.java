/*
 * Wraps the caller's native-ad callback: a loaded ad is checked against the app blacklist, an
 * error is replaced by a default ad when one is available, and clicks pass through unchanged;
 * setCallbackNull stops all forwarding.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.callback;

import android.content.Context;

import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.loader.ADError;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;
import com.nd.android.launcherbussinesssdk.ad.server.CustomADDefaultDataConvert;
import com.nd.android.launcherbussinesssdk.ad.util.BlackAPPFilterUtil;

/**
 * 对拉取广告的过程进行一层抽取，拉取完所有数据之后，根据黑名单过滤掉部分APP。
 *
 *
 */
public class ADdataNativeCallBackWrapper extends BaseCallBackWrapper {

    private ADdataFactory.ADdataNativeCallBack mCallBack;

    public ADdataNativeCallBackWrapper(Context context, ADdataFactory.ADdataNativeCallBack callBack) {
        super(context);
        this.mCallBack = callBack;
    }

    @Override
    public void onErrorCallBack(int errorCode) {
        if (mCallBack != null) {
            // A default ad is delivered without the blacklist check; null means there is none, and
            // the error code is forwarded.
            LauncherAD resultAD = CustomADDefaultDataConvert.loadDefaultAD(mCtx, this);
            if (resultAD == null) {
                mCallBack.onErrorCallBack(errorCode);
            }else{
                mCallBack.onLoadCallBack(resultAD);
            }
        }

    }

    @Override
    public void onClickCallBack(ADType adType) {
        if (mCallBack != null) {
            mCallBack.onClickCallBack(adType);
        }
    }

    public void onLoadCallBack(LauncherAD resultAD) {
        if (mCallBack != null) {
            // Custom editor ads always pass; a blacklisted ad from another source is reported as
            // ERROR_CODE_WHITE_APP straight to the caller, bypassing this wrapper's default-ad
            // fallback.
            if (BlackAPPFilterUtil.isBlackListApps(resultAD.getMoboADName()) && resultAD.getMoboADType().mADSourceID != BussinessAnalyticsSource.CUSTOM_EDITOR_AD_SOURCE_ID){
                mCallBack.onErrorCallBack(ADError.ERROR_CODE_WHITE_APP);
            }else{
                mCallBack.onLoadCallBack(resultAD);
            }
        }
    }

    @Override
    public void setCallbackNull() {
        this.mCallBack = null;
    }
}
