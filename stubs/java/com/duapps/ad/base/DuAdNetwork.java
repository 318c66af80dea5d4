package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DU ad SDK's start; it only records that it ran.
 */
public class DuAdNetwork {
    private static boolean initialized;

    public static void init(Context context, String config) {
        initialized = true;
        Log.d("DuAdNetwork", "init " + config);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
