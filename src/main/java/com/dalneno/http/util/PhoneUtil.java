/*
 * Reads device identifiers, screen density and model name through Android system APIs. The
 * identifier getters return the fixed string "91" when no service or value is available.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class PhoneUtil {

    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return "91";
        }

        String imei = null;
        // getDeviceId can throw, for example a SecurityException without the phone-state
        // permission. The exception is logged and treated like a null result.
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imei == null) {
            imei = "91";
        }

        return imei;
    }

    public static String getIMSI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return "91";
        }
        String imsi = null;
        try {
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imsi == null) {
            imsi = "91";
        }

        return imsi;
    }

    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // A scale factor relative to a 160 dpi baseline, so 2.0 on a 320 dpi screen.
        return dm.density;
    }

    public static String getMachineName() {
        return Build.MODEL;
    }

    /**
     * 是否是华为PLK-AL10
     */
    public static boolean isHuaweiPLK_AL10() {
        // Any failure reading the model, such as a null Build.MODEL, becomes false.
        try {
            return getMachineName().contains("PLK-AL10");
        } catch (Exception e) {
            return false;
        }
    }

}
