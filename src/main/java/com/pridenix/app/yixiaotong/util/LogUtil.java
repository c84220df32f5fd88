/*
 * Wrappers over android.util.Log at debug and info levels, all under one shared tag.
 */
package com.pridenix.app.yixiaotong.util;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class LogUtil {
	private static final String TAG = "yixiaotong";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
