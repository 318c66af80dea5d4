/*
 * Package and network queries. Both package methods look the package up with flags 0 and treat
 * NameNotFoundException as not installed. isNetworkAvailable counts only a connected active
 * network, the same test Util.getNetState uses before it returns NONE.
 */
package com.dalneno.themedxb.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TelephoneUtil {

    /**
     * The installed version code of pkg, -1 when it is not installed.
     */
    public static int getVersionCode(Context ctx, String pkg) {
        try {
            return ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 sits below any real version code, so "installed version < needed" holds for an
            // app that isn't installed.
            return -1;
        }
    }

    public static boolean isApkInstalled(Context ctx, String pkg) {
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        // A missing ConnectivityManager is treated as no network.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
