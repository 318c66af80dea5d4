package com.dalneno.themedxb.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread check by comparing Loopers, and one shared cached pool that makes threads on demand
 * and reuses idle ones for background tasks.
 */
public class ThreadUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static boolean isInMainThread() {
        // A thread without a Looper gets null here, so the answer is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void executeMore(Runnable runnable) {
        POOL.execute(runnable);
    }
}
