package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DU ad SDK's native ad. No network: load answers on the main looper, an ad for
 * a positive placement id, an AdError otherwise. fill keeps cacheSize ads of the placement ready;
 * a load takes one of them when there are any.
 */
public class DuNativeAd {
    private static final Map<Integer, Integer> CACHE = new HashMap<>();

    private final int pid;
    private final int cacheSize;
    private DuAdListener listener;
    private int number;

    public DuNativeAd(Context context, int pid, int cacheSize) {
        this.pid = pid;
        this.cacheSize = cacheSize;
    }

    public static synchronized int cachedAds(int pid) {
        Integer count = CACHE.get(pid);
        return count == null ? 0 : count;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void fill() {
        if (pid > 0) {
            synchronized (DuNativeAd.class) {
                CACHE.put(pid, Math.max(cachedAds(pid), cacheSize));
            }
        }
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (pid <= 0) {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
                return;
            }
            synchronized (DuNativeAd.class) {
                int cached = cachedAds(pid);
                if (cached > 0) {
                    CACHE.put(pid, cached - 1);
                }
                number = cached;
            }
            listener.onAdLoaded(this);
        });
    }

    public String getTitle() {
        return "DU ad " + pid + "-" + number;
    }

    public String getShortDesc() {
        return "DU native ad of placement " + pid;
    }

    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public float getRatings() {
        return 4.5f;
    }

    public String getCallToAction() {
        return "Install";
    }

    public int getAdChannelType() {
        return 1;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }
}
