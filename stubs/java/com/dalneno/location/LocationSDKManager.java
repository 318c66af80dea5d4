package com.dalneno.location;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the location SDK: init logs the configuration's pid and channel; it locates nothing.
 */
public class LocationSDKManager {
    private static LocationSDKManager sInstance;

    public static synchronized LocationSDKManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationSDKManager();
        }
        return sInstance;
    }

    public void init(LocSDKConfiguration configuration) {
        Log.d("LocationSDKManager", "init pid=" + configuration.pid + " channel=" + configuration.channelId);
    }
}
