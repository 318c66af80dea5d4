package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdListener: the four callbacks, empty.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
