/*
 * Process-wide singleton whose executor posts each task to a Handler on the main Looper, so
 * callbacks run on the UI thread in the order they were posted.
 */
package com.dalneno.http.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Where results and progress are delivered: Android's main thread.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();
    /**
     * The method reference drops the boolean that Handler.post returns.
     */
    private final Executor mainExecutor = new Handler(Looper.getMainLooper())::post;

    public static Platform get() {
        return PLATFORM;
    }

    public Executor defaultCallbackExecutor() {
        return mainExecutor;
    }
}
