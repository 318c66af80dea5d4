package com.mobovee.ads;

/**
 * Stand-in for the MoboVee SDK's error.
 */
public class AdError {
    public static final int NO_FILL = 1000;

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
