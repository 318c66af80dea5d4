/*
 * Asset helpers: a check that a name is among the top-level asset entries, and a copy of an asset
 * into app-specific external storage as name + ".apk", followed by a VIEW intent of the
 * package-archive type. Both catch their failures: the check returns false, and the copy prints
 * the stack trace and stops.
 */
package com.dalneno.themedxb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AssetsUtil {

    public static boolean isAssetFileExist(Context ctx, String name) {
        try {
            String[] names = ctx.getAssets().list("");
            // list("") lists only the assets root, so a name inside a subfolder is reported as
            // missing.
            return names != null && Arrays.asList(names).contains(name);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the asset to the app's files and asks the package installer to install it.
     */
    public static void copyAndInstallPkg(Context ctx, String name) {
        // An existing file of this name is overwritten.
        File apk = new File(ctx.getExternalFilesDir(null), name + ".apk");
        try {
            InputStream in = ctx.getAssets().open(name);
            OutputStream out = new FileOutputStream(apk);
            try {
                FileUtil.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // The safe starter adds NEW_TASK for a non-Activity context and drops the failure when
            // no app can handle the intent.
            SystemUtil.startActivitySafely(ctx, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
