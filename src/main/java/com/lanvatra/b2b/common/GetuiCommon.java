package com.lanvatra.b2b.common;

/**
 * What the push service has told the app.
 */
public class GetuiCommon {
	/** The client id the push service gave this device. */
	public static String mGeTuiCID;
}
