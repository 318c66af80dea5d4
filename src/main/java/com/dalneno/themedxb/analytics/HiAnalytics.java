/*
 * Thin static wrapper around NdAnalytics. Every call except getChannelId passes the application
 * context rather than the caller's, so the SDK is never handed an Activity.
 */
package com.dalneno.themedxb.analytics;

import android.content.Context;

import com.nd.analytics.NdAnalytics;

/**
 * The app's analytics calls, handed on to the analytics SDK.
 */
public class HiAnalytics {

    public static void init(Context ctx) {
        NdAnalytics.init(ctx.getApplicationContext());
    }

    public static void startUp(Context ctx) {
        NdAnalytics.startUp(ctx.getApplicationContext());
    }

    public static void submitEvent(Context ctx, int eventId, String label) {
        NdAnalytics.onEvent(ctx.getApplicationContext(), eventId, label);
    }

    public static String getChannelId(Context ctx) {
        return NdAnalytics.getChannel(ctx);
    }
}
