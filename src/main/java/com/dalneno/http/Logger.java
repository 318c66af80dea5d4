/*
 * Static wrappers over android.util.Log that use the "http" tag unless the caller passes a tag of
 * its own.
 */
package com.dalneno.http;

import android.util.Log;

public class Logger {
    /**
     * Because this is constant true, every method logs, and setting it to false silences them all.
     */
    private static final boolean LOG_ENABLE = true;
    public static final String TAG = "http";

    public static void d(String log) {
        if (LOG_ENABLE) {
            Log.d(TAG, log);
        }
    }

    public static void d(String tag, String log) {
        if (LOG_ENABLE) {
            Log.d(tag, log);
        }
    }

    public static void e(String log) {
        if (LOG_ENABLE) {
            Log.e(TAG, log);
        }
    }

    public static void e(String tag, String log) {
        if (LOG_ENABLE) {
            Log.e(tag, log);
        }
    }
}
