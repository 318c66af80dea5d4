/*
 * Reads display metrics. getCurrentScreenWidth uses the context it is given, while getDensity and
 * getScreenWH use BaseConfig's application context and fall back to the system resources when none
 * has been set.
 */
package com.dalneno.themedxb.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dalneno.themedxb.config.BaseConfig;

public class ScreenUtil {

    /**
     * The screen's width in the current orientation's portrait sense: in landscape, the short
     * edge.
     */
    public static int getCurrentScreenWidth(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        boolean land = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // E.g. metrics of 1920x1080 in landscape give 1080, and 1080x1920 in portrait also give
        // 1080.
        return land ? dm.heightPixels : dm.widthPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * {width, height} of the display in pixels.
     */
    public static int[] getScreenWH() {
        DisplayMetrics dm = metrics();
        // Both values are in the current orientation, so they swap when the device rotates.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    private static DisplayMetrics metrics() {
        Context ctx = BaseConfig.getApplicationContext();
        // The fallback lets these calls work before BaseConfig.setApplicationContext has run.
        return ctx != null ? ctx.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
