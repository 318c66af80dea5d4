package com.mobovee.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MoboVee SDK's native ad. No network: a request with a positive placement id
 * gets offerSize offers made from the request on the main looper, any other gets onError. The
 * start, shows and clicks are logged.
 */
public class MvNativeAd {
    public MvNativeAd(Context context) {
    }

    public static void nativeAdInit(Context context) {
        Log.d("MvNativeAd", "init");
    }

    public void showMoboveeAds(final MvNativeAdBuild build) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (build.listener == null) {
                return;
            }
            if (build.placementId <= 0) {
                build.listener.onError(new AdError(AdError.NO_FILL));
                return;
            }
            List<MvOfferInfo> offers = new ArrayList<>();
            for (int i = 1; i <= build.offerSize; i++) {
                offers.add(new MvOfferInfo(build.placementId, i));
            }
            build.listener.getOfferResult(0, offers);
        });
    }

    public void adsShow(String offerId, String packageName) {
        Log.d("MvNativeAd", "show " + offerId + " " + packageName);
    }

    public void adsClick(String offerId, String packageName) {
        Log.d("MvNativeAd", "click " + offerId + " " + packageName);
    }
}
