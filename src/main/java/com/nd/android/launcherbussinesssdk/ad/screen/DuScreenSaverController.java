/*
 * Empty subclass that keeps the no-op screen controller behaviour unchanged.
 */
package com.nd.android.launcherbussinesssdk.ad.screen;

@Deprecated
public class DuScreenSaverController extends DefaultController {
}
