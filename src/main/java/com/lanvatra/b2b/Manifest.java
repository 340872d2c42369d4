/*
 * Holds the app's custom permission name as a string constant inside a nested permission class.
 */
package com.lanvatra.b2b;

public final class Manifest {
	public static final class permission {
		public static final String b2b = "getui.permission.GetuiService.com.lanvatra.b2b";
	}
}
