package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's native express ad view: a plain coloured box of the ad's size. No
 * network: loadAd answers on the main looper, loaded when the unit id is set and the size
 * positive, else failed with ERROR_CODE_INVALID_REQUEST. A click on a loaded view opens the ad.
 */
public class NativeExpressAdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public NativeExpressAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            if (loaded && adListener != null) {
                adListener.onAdOpened();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = !TextUtils.isEmpty(adUnitId) && adSize != null
                && adSize.getWidth() > 0 && adSize.getHeight() > 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            if (ok) {
                float density = getResources().getDisplayMetrics().density;
                setMinimumHeight((int) (adSize.getHeight() * density));
                setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
                setTextColor(Color.BLACK);
                setText("Ad");
            }
            if (adListener != null) {
                if (ok) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }
}
