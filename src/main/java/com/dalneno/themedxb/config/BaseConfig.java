package com.dalneno.themedxb.config;

import android.content.Context;
import android.os.Environment;

/**
 * The app's context and fixed settings, for utilities called without a context.
 */
public class BaseConfig {
    public static final int APPID = 100;
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PandaTheme";

    private static Context sApplicationContext;

    public static void setApplicationContext(Context ctx) {
        sApplicationContext = ctx.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
