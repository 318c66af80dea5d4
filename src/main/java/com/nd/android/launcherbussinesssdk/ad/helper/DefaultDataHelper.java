/*
 * A DataBaseHelper whose overridden init and list-load methods do nothing, so a caller using it
 * gets no callbacks; its other methods are the base's empty ones.
 */
package com.nd.android.launcherbussinesssdk.ad.helper;

import android.content.Context;
import android.os.Handler;

import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;

/**
 * 广告请求基类的空实现
 *
 */
public class DefaultDataHelper extends DataBaseHelper {

    @Override
    public void initSDK(Context context, Handler loadHandler) {

    }

    @Override
    public void loadADDataList(ADdataListConfiguration configuration) {

    }

    @Override
    public void loadAllData(ADdataListConfiguration configuration) {

    }

}
