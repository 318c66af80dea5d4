/*
 * Wraps the advert SDK for the business module. init sets up the SDK with the product id and
 * channel, and registers a receiver for download-state broadcasts only once. Show, click and
 * start-download events go straight to HwAdvertSDKManager. start-download also records the advert
 * under a key in a shared static map; the receiver later uses that map to submit the finish event
 * and remove the entry.
 */
package com.nd.android.launcherbussinesssdk.ad.server.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dian91.ad.AdvertSDKManager;
import com.dian91.ad.hw.HwAdvertSDKManager;
import com.dalneno.themedxb.net.ThemeHttpCommon;
import com.dalneno.themedxb.util.ChannelUtil;
import com.nd.android.launcherbussinesssdk.ad.bean.CustomAD;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Advert_SDK包的控制类
 */
public class AdvertSDKController {
    /**
     * Kept static so later init calls can see that a receiver already exists and skip registering
     * another.
     */
    private static BroadcastReceiver mProgressReceiver;
    /**
     * Maps a download key to its advert from submitStartDownloadEvent until the receiver sees a
     * matching completed download; reusing a key replaces the earlier advert.
     */
    public static HashMap<String, AdvertSDKManager.AdvertInfo> downloadAdvertMap = new HashMap<String, AdvertSDKManager.AdvertInfo>();

    public static void init(Context context) {
        AdvertSDKManager.init(context, ThemeHttpCommon.PID_INT, ChannelUtil.getChannel(context));
        if (mProgressReceiver == null) {
            mProgressReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String url = intent.getStringExtra("download_url");
                    String id = intent.getStringExtra("identification");
                    // A missing state extra defaults to 6, which triggers nothing; only state 3
                    // submits the finish event.
                    int state = intent.getIntExtra("state", 6);
                    if (state == 3) {
                        // 下载成功，提交finish统计
                        Iterator<String> iter = downloadAdvertMap.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            // Matching is by substring: the stored key must occur inside the
                            // broadcast's identification or URL, and the first matching key in
                            // HashMap iteration order wins.
                            if ((id != null && id.contains(key)) || (url != null && url.contains(key))) {
                                HwAdvertSDKManager.submitFinishDownloadEvent(context, downloadAdvertMap.get(key), "");
                                downloadAdvertMap.remove(key);
                                // Breaking right after the direct map removal stops iteration,
                                // since calling next on the key set iterator afterwards would
                                // throw ConcurrentModificationException.
                                break;
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.dalneno.android.okeyboard_APK_DOWNLOAD_STATE");
            context.registerReceiver(mProgressReceiver, filter);
        }
    }

    /**
     * 从广告联盟获取广告数据
     *
     * @param ctx         Context
     * @param ad_position 广告位ID
     * @param country     国家
     * @param channel     渠道
     */
    public static List<AdvertSDKManager.AdvertInfo> getAdvertInfos(Context ctx, String ad_position, String country, String channel) {
        return HwAdvertSDKManager.getAdvertInfos(ctx, ad_position, country, channel);
    }

    /**
     * 提交展示统计
     */
    public static void submitShowEvent(Context act, AdvertSDKManager.AdvertInfo adverInfo) {
        HwAdvertSDKManager.submitShowEvent(act, adverInfo);
    }

    /**
     * 提交点击统计
     */
    public static void submitClickEvent(Context act, AdvertSDKManager.AdvertInfo adverInfo) {
        HwAdvertSDKManager.submitClickEvent(act, adverInfo);
    }

    /**
     * 提交开始下载统计，并记录下载key以便下载完成时提交finish统计
     */
    public static void submitStartDownloadEvent(Context ctx, AdvertSDKManager.AdvertInfo adverInfo, String downLoadKey) {
        HwAdvertSDKManager.submitStartDownloadEvent(ctx, adverInfo, "");
        // Recorded so that the receiver can submit the finish event when a completed-download
        // broadcast containing this key arrives.
        downloadAdvertMap.put(downLoadKey, adverInfo);
    }

    public static void startAdSdkBrowserActivity(Context ctx, CustomAD ad, String url) {
        Intent intent = null;

        // With a null context no activity is started.
        if (ctx != null) {
            intent = new Intent();
            intent.setClass(ctx, AdvertSDKBrowserActivity.class);
            // The ad's mAdInfo is passed as a Serializable extra alongside the page URL.
            intent.putExtra("ad", (Serializable) ad.mAdInfo);
            intent.putExtra("url", url);
            // NEW_TASK lets the activity start from a non-Activity context, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }
}
