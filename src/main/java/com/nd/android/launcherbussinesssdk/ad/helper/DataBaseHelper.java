package com.nd.android.launcherbussinesssdk.ad.helper;

import android.content.Context;
import android.os.Handler;

import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;

/**
 * 广告请求基类
 *
 */
public class DataBaseHelper {

    /**
     * 初始化广告SDK
     *
     * @param context     上下文
     * @param loadHandler 数据请求完毕回调
     */
    public void initSDK(Context context, Handler loadHandler) {

    }

    /**
     * 填充预先拉取的数据
     *
     * @param pidsNative SDK广告源PID组合
     * @param countNub   每个广告位置的缓存广告资源数量
     */
    public void fillDataPretreatmentOnNative(int pidsNative[], int[] countNub) {

    }

    /**
     * 填充预先拉取的数据
     *
     * @param pidsNative SDK广告源PID组合
     * @param countNub   每个广告位置的缓存广告资源数量
     */
    public void fillDataPretreatmentOnList(int pidsNative[], int countNub[]) {

    }

    /**
     * 获取一个集合的广告
     */
    public void loadADDataList(ADdataListConfiguration configuration) {

    }

    /**
     * 获取一个集合的广告
     */
    public void loadAllData(ADdataListConfiguration configuration) {

    }

    /**
     * 获取一个原生广告
     */
    public void loadADDataNative(ADdataNativeConfiguration configuration) {

    }

}
