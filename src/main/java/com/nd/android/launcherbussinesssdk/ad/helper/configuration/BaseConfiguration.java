/*
 * Sentinel values shared by both configurations: the NON_ values mark a pid that was never set,
 * and NULL_PID (0) marks an unset cache size or a pid that a manager skips.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.configuration;

public class BaseConfiguration {

	public static final int[] NON_PIDS = null;
	public static final int NON_PID = -1;
	public static final int NULL_PID = 0;
	public static final String NON_PID_STRING = null;
	
}
