package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DU ad SDK's start; it only logs that it ran.
 */
public class DuAdNetwork {
    public static void init(Context context, String config) {
        Log.d("DuAdNetwork", "init " + config);
    }
}
