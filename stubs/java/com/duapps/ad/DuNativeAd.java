package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the DU ad SDK's native ad. No network: load answers on the main looper, an ad for
 * a positive placement id, an AdError otherwise. fill only logs what it was asked to prefetch.
 */
public class DuNativeAd {
    private final int pid;
    private final int cacheSize;
    private DuAdListener listener;

    public DuNativeAd(Context context, int pid, int cacheSize) {
        this.pid = pid;
        this.cacheSize = cacheSize;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void fill() {
        Log.d("DuNativeAd", "fill " + pid + " x" + cacheSize);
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
            listener.onAdLoaded(this);
        });
    }

    public String getTitle() {
        return "DU ad " + pid;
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
