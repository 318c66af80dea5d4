package com.duapps.ad.entity.strategy;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;

/**
 * Stand-in for one DU list ad: its texts are made from the placement id and the ad's number; a
 * click on the registered view reports onAdClick.
 */
public class NativeAd {
    private final int pid;
    private final int number;
    private DuAdDataCallBack listener;

    public NativeAd(int pid, int number) {
        this.pid = pid;
        this.number = number;
    }

    public String getAdTitle() {
        return "DU ad " + pid + "-" + number;
    }

    public String getAdBody() {
        return "DU list ad " + number + " of placement " + pid;
    }

    public String getAdCoverImageUrl() {
        return "";
    }

    public String getAdIconUrl() {
        return "";
    }

    public float getAdStarRating() {
        return 4.5f;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public int getAdChannelType() {
        return 1;
    }

    public void setMobulaAdListener(DuAdDataCallBack listener) {
        this.listener = listener;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
    }
}
