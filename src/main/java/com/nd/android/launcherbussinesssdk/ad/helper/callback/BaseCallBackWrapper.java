/*
 * Shared base for callback wrappers: it keeps the context that subclasses pass when loading
 * default ads, and declares the error, click and detach hooks each wrapper implements.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.callback;

import android.content.Context;

import com.nd.android.launcherbussinesssdk.ad.loader.ADType;

/**
 * 回调函数统一管理
 *
 */
public abstract class BaseCallBackWrapper {
    protected Context  mCtx;

    public BaseCallBackWrapper(Context context){
        this.mCtx = context;
    }

    //置空回调，之后不再转发任何回调
    public abstract void setCallbackNull();

    public abstract void onErrorCallBack(int errorCode);
    public abstract void onClickCallBack(ADType adType);
}
