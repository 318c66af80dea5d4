/*
 * Handles the theme's apply button. If the package PKG_91LAUNCHER is installed, it records an
 * analytics event and starts that package's launcher activity with extras naming the caller. If it
 * is not installed, it saves info through DxbHelper and records a different event. It then either
 * copies and installs the package from assets on a worker thread, or opens its store page through
 * URLClickHelper and sets PandaThemeActivity.openGp. The asset branch runs only after
 * install91LauncherFromAsset has been set true, which initChannelType does when the channel
 * strings match.
 */
package com.nd.android.pandatheme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalneno.themedxb.R;
import com.dalneno.themedxb.analytics.HiAnalytics;
import com.dalneno.themedxb.util.AssetsUtil;
import com.dalneno.themedxb.util.ChannelUtil;
import com.dalneno.themedxb.util.TelephoneUtil;
import com.dalneno.themedxb.util.ThreadUtil;

public class PandaThemeHelper {

    /**
     * Not final, so startHomeActivity targets whatever value this holds at the moment of the call.
     */
    public static String CLASS_91LAUNCHER = "com.nd.android.launcher.Launcher";
    public static final String PKG_91LAUNCHER = "com.dalneno.android.launcher91";
    public static final String HIDE_AD = "0";
    public static final String ASSETS_91LAUNCHER_FILE_NAME = "com.dalneno.android.launcher91";

    /**
     * Defaults to false. In this class only initChannelType changes it.
     */
    public static boolean install91LauncherFromAsset = false;
    public static final String JUMPURL = "https://play.google.com/store/apps/details?id=com.dalneno.android.launcher91&referrer=utm_source%3DTheme";

    //立即应用按钮
    public static void onApplyBtnClick(Context context) {
        if (context == null) {
            return;
        }
        if (TelephoneUtil.isApkInstalled(context, PKG_91LAUNCHER)) { //已安装
            HiAnalytics.submitEvent(context, 10000101, "yy");
            applyTheme(context);
        } else {  //未安装
            DxbHelper.saveDxbInfo2FileInThread(context.getApplicationContext());
            HiAnalytics.submitEvent(context, 10000101, "az");

            if (install91LauncherFromAsset) {   //是否是MM渠道
                if (AssetsUtil.isAssetFileExist(context, ASSETS_91LAUNCHER_FILE_NAME)) {
                    // The copy and install run on a ThreadUtil worker instead of the caller's
                    // thread. If the asset is missing, the store page is opened instead.
                    ThreadUtil.executeMore(new Runnable() {
                        @Override
                        public void run() {
                            AssetsUtil.copyAndInstallPkg(context.getApplicationContext(), ASSETS_91LAUNCHER_FILE_NAME);
                        }
                    });
                } else {
                    onGpChannelClick(context);
                }
            } else {
                onGpChannelClick(context);
            }
        }
    }

    private static void onGpChannelClick(final Context context) {
        openGooglePlay(context.getApplicationContext(), PKG_91LAUNCHER);
        PandaThemeActivity.openGp = true;
    }

    public static void openGooglePlay(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return;
        }

        // The URL is always JUMPURL, whatever pkgName is, and pkgName only reaches URLClickHelper
        // as the package to remember. JUMPURL has host play.google.com, so isGooglePlayLink
        // returns true and launchGooglePlay opens it directly, with no WebView.
        String googlePlayurl = JUMPURL;

        if (TextUtils.isEmpty(googlePlayurl)) {
            googlePlayurl = JUMPURL;
        }
        String tip = context.getString(R.string.dxb_open_googleplay_tip);

        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        URLClickHelper.newAdClickHelper(context, "", "")
                .onAdClick(pkgName, googlePlayurl);
    }

    public static void applyTheme(Context ctx) {
        if (ctx == null) {
            return;
        }
        // Any exception from starting the activity, for example when the class is absent from the
        // installed package, is ignored, and the click then does nothing.
        try {
            startHomeActivity(ctx.getApplicationContext(), PKG_91LAUNCHER, CLASS_91LAUNCHER);
        } catch (Exception e) {
        }
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent. NEW_TASK is needed because callers pass an
     * application context. For a caller package com.example.theme, the "from" extra becomes
     * "pandatheme:com.example.theme".
     */
    public static void startHomeActivity(Context ctx, String pkgname, String clsname) throws PackageManager.NameNotFoundException {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(pkgname, clsname);
        i.setComponent(cn);
        i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("from", "pandatheme:" + ctx.getPackageName());
        i.putExtra("dxb_channelid", ChannelUtil.getChannel(ctx));
        ctx.startActivity(i);
    }

    public static void initChannelType() {
        // The comparison is case-sensitive against the upper-cased GP_CHANNEL_STR. A match selects
        // the asset install, and CHANNEL_TYPE is set to GP_CHANNEL either way.
        String channelFromManifest = ChannelUtil.GP_CHANNEL_STR.toUpperCase();
        if (channelFromManifest.equals(ChannelUtil.MOBOMARKET_STR)) {
        	install91LauncherFromAsset = true;
		} else {
			install91LauncherFromAsset = false;
		}
        ChannelUtil.CHANNEL_TYPE = ChannelUtil.GP_CHANNEL;
    }
}
