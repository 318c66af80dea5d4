/*
 * Starts activities from any context: a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when there is no task to join, and the safe variant swallows failures such as
 * ActivityNotFoundException.
 */
package com.dalneno.themedxb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SystemUtil {

    public static void startActivity(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) {
            // The flag is added to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Like startActivity, but a failure to start is logged and dropped.
     */
    public static void startActivitySafely(Context ctx, Intent intent) {
        try {
            startActivity(ctx, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
