package com.dian91.ad;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

/**
 * Stand-in for the maker's advert SDK: init only logs its arguments.
 */
public class AdvertSDKManager {
    public static void init(Context context, int pid, String channel) {
        Log.d("AdvertSDKManager", "init pid=" + pid + " channel=" + channel);
    }

    /**
     * One ad of the advert SDK.
     */
    public static class AdvertInfo implements Serializable {
        public int id;
        public String name;
        public String rate;
        public String desc;
        public String picUrl;
        public String iconUrl;
        public String actionIntent;
        public int sourceId;
    }
}
