package com.baidu.batsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK: it reports nothing and only logs its calls.
 */
public class BatSDK {
    private static final String TAG = "BatSDK";

    public static void init(Context context, String appKey) {
        Log.d(TAG, "init " + appKey);
    }

    public static void setCollectScreenshot(boolean collect) {
        Log.d(TAG, "collect screenshot " + collect);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
