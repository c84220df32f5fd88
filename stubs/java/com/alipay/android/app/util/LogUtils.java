// Stand-in for the Alipay SDK's LogUtils: forwards to android.util.Log.
package com.alipay.android.app.util;

import android.util.Log;

public class LogUtils {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
