package com.dalneno.sdk.apm;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's APM SDK: each record submitted is kept in RECORDS and logged; nothing
 * is sent.
 */
public class ApmManager {
    private static final String TAG = "ApmManager";
    public static final List<ApmInfo> RECORDS = Collections.synchronizedList(new ArrayList<ApmInfo>());

    public static void init(Context ctx, int appId, String channel) {
        Log.d(TAG, "init appId=" + appId + " channel=" + channel);
    }

    public static void submitEvent(Context ctx, ApmInfo info) {
        RECORDS.add(info);
        Log.d(TAG, info.host + info.path + " err=" + info.errCode + " result=" + info.resultCode);
    }

    /**
     * One request's record.
     */
    public static class ApmInfo {
        public int connectTime;
        public long responseLength;
        public long requestTime;
        public String resultCode;
        public String host;
        public String path;
        public String serverIP;
        public long requestLength;
        public int errCode;
        public int netMode;
        public int transTime;
        public String divideVersion;
        public String countryCode;
    }
}
