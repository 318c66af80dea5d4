/*
 * Holds distribution-channel constants, a writable current channel type, and a lookup of the
 * channel name through the analytics library.
 */
package com.dalneno.themedxb.util;

import android.content.Context;

import com.nd.analytics.NdAnalytics;

public class ChannelUtil {


    public static final int GP_CHANNEL = 1; //谷歌渠道
    public static final int MOBOMARKET_CHANNEL = 2;//默魔市场
    public static final int CUSTOMIZE_GP_CHANNEL = 4; //客制化google渠道


    /**
     * Static and writable; it stays GP_CHANNEL until some caller reassigns it.
     */
    public static int CHANNEL_TYPE = GP_CHANNEL;


    public static final String GP_CHANNEL_STR = "GP"; //google play 商店渠道编号
    public static final String MOBOMARKET_STR = "MM"; //默魔市场渠道编号


    /**
     * Returns null if the analytics lookup throws.
     */
    public static String getChannel(Context context){
        String channel = null;
        try {
             channel = NdAnalytics.getChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }
}
