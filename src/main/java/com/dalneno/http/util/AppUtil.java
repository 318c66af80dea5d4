package com.dalneno.http.util;

import android.content.Context;
import android.provider.Settings;

import com.dalneno.http.encrypt.DigestUtils;

import java.util.Locale;

public class AppUtil {

    public static String getVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Device id: the MD5 of the IMEI and the Android id, then '|' and the Android id.
     */
    public static String getCuid(Context ctx, String imei) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "0";
        }
        return DigestUtils.md5Hex(imei + androidId).toUpperCase(Locale.US) + "|" + androidId;
    }
}
