package com.mobovee.ads;

/**
 * Stand-in for one MoboVee offer.
 */
public class MvOfferInfo {
    private String offerId;
    private String packageName;
    private String appName;
    private String appDescription;
    private String bigImgUri;
    private String appIconPath;
    private float score;

    public MvOfferInfo() {
    }

    MvOfferInfo(int placementId, int number) {
        offerId = placementId + "-" + number;
        packageName = "com.example.offer" + number;
        appName = "MoboVee offer " + offerId;
        appDescription = "Offer " + number + " of placement " + placementId;
        bigImgUri = "";
        appIconPath = "";
        score = 4.0f;
    }

    public void copyOfferInfo(MvOfferInfo other) {
        offerId = other.offerId;
        packageName = other.packageName;
        appName = other.appName;
        appDescription = other.appDescription;
        bigImgUri = other.bigImgUri;
        appIconPath = other.appIconPath;
        score = other.score;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getBigImgUri() {
        return bigImgUri;
    }

    public String getAppIconPath() {
        return appIconPath;
    }

    public float getScore() {
        return score;
    }
}
