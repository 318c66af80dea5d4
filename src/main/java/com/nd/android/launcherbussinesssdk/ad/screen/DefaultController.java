/*
 * Stub screen controller: init and the setter do nothing, and isScreenOpen always reports false.
 */
package com.nd.android.launcherbussinesssdk.ad.screen;

import android.content.Context;

@Deprecated
public class DefaultController {
    public void init(Context context, boolean isOpen) {
    }

    public void setScreenOpenStatus(boolean isOpen) {
    }

    public boolean isScreenOpen() {
        return false;
    }
}
