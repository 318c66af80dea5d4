package com.nd.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's analytics SDK: the channel comes from the manifest's meta-data
 * "channel"; start-ups and events are kept in EVENTS and logged, nothing is sent.
 */
public class NdAnalytics {
    private static final String TAG = "NdAnalytics";
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void startUp(Context context) {
        keep("startup");
    }

    public static void onEvent(Context context, int eventId, String label) {
        keep(eventId + ":" + label);
    }

    private static void keep(String record) {
        EVENTS.add(record);
        Log.d(TAG, record);
    }
}
