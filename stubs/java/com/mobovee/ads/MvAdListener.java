package com.mobovee.ads;

import java.util.List;

/**
 * Stand-in for the MoboVee SDK's listener.
 */
public interface MvAdListener {
    void onError(AdError error);

    void getOfferResult(int errorcode, List<MvOfferInfo> offers);
}
