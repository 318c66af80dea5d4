/*
 * Opens Play store pages and recognises store links. A view intent is built from a URL and, when
 * the system store package can handle it, pinned to that app's activity so other handlers are
 * bypassed; package names are first turned into details URLs.
 */
package com.dalneno.themedxb.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class GPUtil {
    /**
     * Google Play
     */
    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    private static final String GOOGLE_PLAY_SCHEMA = "market";
    private static final String ANDROID_MARKET_HOST = "market.android.com";
    private static final String GOOGLE_PLAY_HOST = "play.google.com";


    /**
     * 启动GP
     */
    public static void launchGooglePlay(Context ctx, String url)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // NEW_TASK lets a non-Activity context, such as the application, start this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            List<ResolveInfo> resolveInfoList = ctx.getPackageManager().queryIntentActivities(intent, 0);
            // If no handler belongs to the system store package, the intent stays implicit and the
            // system picks the handler.
            for (ResolveInfo resolveInfo : resolveInfoList) {
                // 如果有多个GP，只启动系统GP
                if (GOOGLE_PLAY_PACKAGE_NAME.equals(resolveInfo.activityInfo.packageName)) {
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    break;
                }
            }
            // Any failure, such as no handler at all, is swallowed, so the call silently does
            // nothing.
            ctx.startActivity(intent);
        } catch (Exception e)
        {
        }
    }


    public static void launcherGPByPackageName(Context context, String pkg){
        String GPUrl = "https://play.google.com/store/apps/details?id=" + pkg;
        launchGooglePlay(context, GPUrl);
    }




    public static boolean isGooglePlayLink(String url)
    {
        // Null or empty input stays false; a market-scheme URL matches by its scheme, and an https
        // URL on either store host matches by its host.
        boolean isGooglePlay = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String schema = uri.getScheme();
                String host = uri.getHost();
                if (GOOGLE_PLAY_HOST.equals(host) || ANDROID_MARKET_HOST.equals(host) || GOOGLE_PLAY_SCHEMA.equals(schema))
                {
                    isGooglePlay = true;
                }

            } catch (Exception e)
            {
            }
        }
        return isGooglePlay;
    }

}
