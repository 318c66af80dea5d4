package com.dalneno.themedxb.net;

public class ThemeHttpCommon {
    /**
     * The app's platform id at the ad and config services.
     */
    public static final int PID_INT = 100;
}
