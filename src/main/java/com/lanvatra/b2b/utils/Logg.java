/*
 * Thin wrappers over android.util.Log that print only while the public static isDebug flag is
 * true. Each level prefixes msg with an empty string, so a null message is logged as the text
 * "null".
 */
package com.lanvatra.b2b.utils;

import android.util.Log;

/**
 * 日志工具，isDebug为false时不输出
 */
public class Logg {
	/**
	 * Public and mutable, so any caller can switch every level off at runtime.
	 */
	public static boolean isDebug = true;

	public static void d(String key, String msg) {
		if (isDebug)
			Log.d(key, "" + msg);
	}

	public static void e(String key, String msg) {
		if (isDebug)
			Log.e(key, "" + msg);
	}

	public static void i(String key, String msg) {
		if (isDebug)
			Log.i(key, "" + msg);
	}

	public static void w(String key, String msg) {
		if (isDebug)
			Log.w(key, "" + msg);
	}

	public static void v(String key, String msg) {
		if (isDebug)
			Log.v(key, "" + msg);
	}
}
