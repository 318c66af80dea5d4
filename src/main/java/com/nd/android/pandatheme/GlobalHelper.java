/*
 * Static helpers and package constants for a theme app that pairs with a companion launcher:
 * checking whether the launcher is installed, starting one of its activities, sending the user to
 * its Play Store page, and reading screen width and orientation. Home2Pkg and HomePkg are mutable
 * statics read by checkInstall and is91Launcher, so reassigning them changes which packages those
 * checks look for.
 */
package com.nd.android.pandatheme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dalneno.themedxb.R;

public class GlobalHelper {

	public static final String PKG_DX = "com.dianxinos.dxhome";
	public static final String PKG_ANZHUO = "com.nd.android.smarthome";
	public static final String PKG_91 = "com.nd.android.pandahome2";
	public static final String PKG_91LAUNCHER = "com.dalneno.android.launcher91";
	
	private static final String URL_91LAUNCHER_GP = "{JUMP_GP_URL}";
	public static String SAVE_PATH = "/sdcard/pandatheme/";
	public static String APK_NAME = "{LAUNCHER_SD_FILE_NAME}";
    /**
     * Package checked first by checkInstall; is91Launcher is true only while this still equals
     * PKG_91LAUNCHER.
     */
    public static String Home2Pkg = PKG_91LAUNCHER;
    public static String Home2Launcher = "com.nd.android.launcher.Launcher";
    public static String Home2Market = "{LAUNCHER_MARKET_BOOT_CLASS}";
    
	public static String HomePkg = "{LAUNCHER_OLD_PACKAGE_NAME}";
	public static String HomeLauncher = "{LAUNCHER_OLD_BOOT_CLASS}";
	
	public static void openGooglePlay(Context context, String trackingCaller){
		if(context==null || TextUtils.isEmpty(trackingCaller)) return ;
		
		String url = URL_91LAUNCHER_GP;
		// An empty constant, or one still holding its literal template text, falls back to a fixed
		// Play Store listing that carries a Theme referrer.
		if(TextUtils.isEmpty(url) || url.equals("{JUMP_GP_URL}")){
			url = "https://play.google.com/store/apps/details?id=com.dalneno.android.launcher91&referrer=utm_source%3DTheme";
		}
		Toast.makeText(context, context.getString(R.string.dxb_open_googleplay_tip), Toast.LENGTH_SHORT).show();
        URLClickHelper.newAdClickHelper(context, "", "")
        			  .onAdClick(trackingCaller, url);
	}
	
	public static boolean checkInstall(Context mContext) {
		if(mContext==null) return false;
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package rather than
			// returning null, so the HomePkg lookup sits in the catch; true means either package
			// is installed.
			packageInfo = mContext.getPackageManager().getPackageInfo(Home2Pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			try {
				packageInfo = mContext.getPackageManager().getPackageInfo(HomePkg, 0);
			} catch (PackageManager.NameNotFoundException e1) {
			}
		}
		return packageInfo!=null;
	}
	
	public static void startHomeActivity(Context ctx, String packageName, String className) throws PackageManager.NameNotFoundException {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_LAUNCHER);
        home.setComponent(new ComponentName(packageName, className));
        // NEW_TASK lets ctx be a non-Activity context; the from extra tells the launcher which
        // theme package started it.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        home.putExtra("from", "pandatheme:"+ctx.getPackageName());
        ctx.startActivity(home);
	}
	
	public static boolean is91Launcher() {
		return Home2Pkg.equals(PKG_91LAUNCHER);
	}
	
	public static int getCurrentScreenWidth(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		boolean isLand = isOrientationLandscape(context);
		// In landscape the height is returned instead, e.g. 1920x1080 landscape metrics give 1080,
		// the same value 1080x1920 portrait metrics give.
		return isLand?dm.heightPixels:dm.widthPixels;
	}
	
	public static boolean isOrientationLandscape(Context context){
		boolean landscape = false;
		int orientation = context.getResources().getConfiguration().orientation;
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			landscape = true;
		}
		return landscape;
	}
}
