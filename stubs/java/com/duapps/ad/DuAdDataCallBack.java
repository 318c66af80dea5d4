package com.duapps.ad;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Stand-in for the DU ad SDK's callback of one list ad.
 */
public interface DuAdDataCallBack {
    void onAdLoaded(NativeAd data);

    void onAdError(AdError error);

    void onAdClick();
}
