package com.duapps.ad.list;

import com.duapps.ad.AdError;

import java.util.List;

/**
 * Stand-in for the DU ad SDK's list listener.
 */
public interface AdListArrivalListener {
    void onAdLoaded(List lists);

    void onAdError(AdError error);
}
