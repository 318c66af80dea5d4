package com.mobovee.ads;

/**
 * Stand-in for the MoboVee SDK's request.
 */
public class MvNativeAdBuild {
    int placementId;
    MvAdListener listener;
    int offerSize;
    int offerType;

    public MvNativeAdBuild setPlacementID(int placementId) {
        this.placementId = placementId;
        return this;
    }

    public MvNativeAdBuild setMvAdListener(MvAdListener listener) {
        this.listener = listener;
        return this;
    }

    public MvNativeAdBuild setOfferSize(int offerSize) {
        this.offerSize = offerSize;
        return this;
    }

    public MvNativeAdBuild setOfferType(int offerType) {
        this.offerType = offerType;
        return this;
    }
}
