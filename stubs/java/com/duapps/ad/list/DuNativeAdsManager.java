package com.duapps.ad.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.AdError;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DU ad SDK's list manager. No network: load answers on the main looper with
 * cacheSize ads for a positive placement id, an AdError otherwise; fill logs through
 * DuNativeAd.fill.
 */
public class DuNativeAdsManager {
    private final Context context;
    private final int pid;
    private final int cacheSize;
    private AdListArrivalListener listener;

    public DuNativeAdsManager(Context context, int pid, int cacheSize) {
        this.context = context;
        this.pid = pid;
        this.cacheSize = cacheSize;
    }

    public void setListener(AdListArrivalListener listener) {
        this.listener = listener;
    }

    public void fill() {
        new DuNativeAd(context, pid, cacheSize).fill();
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (pid <= 0) {
                listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE));
                return;
            }
            List<NativeAd> ads = new ArrayList<>();
            for (int i = 1; i <= cacheSize; i++) {
                ads.add(new NativeAd(pid, i));
            }
            listener.onAdLoaded(ads);
        });
    }
}
