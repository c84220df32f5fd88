/*
 * Process-wide singleton holding the application context, used to read the device's ANDROID_ID
 * once and cache it in a static field of FlyApplication.
 */
package com.pridenix.app.yixiaotong.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.pridenix.app.yixiaotong.activity.FlyApplication;

/**
 * Device information.
 */
public class SkyUtils {
	private static SkyUtils instance;
	private Context context;

	private SkyUtils(Context context) {
		// Application context, so keeping it in a static singleton does not hold on to an
		// activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized SkyUtils getInstance(Context context) {
		// Later calls ignore their context argument.
		if (instance == null) {
			instance = new SkyUtils(context);
		}
		return instance;
	}

	/**
	 * The terminal id (the device's ANDROID_ID), kept in FlyApplication.TERMINAL_ID once read.
	 */
	public String getTerminalPID() {
		// Read again while the cached value is null or empty.
		if (TextUtils.isEmpty(FlyApplication.TERMINAL_ID)) {
			FlyApplication.TERMINAL_ID = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return FlyApplication.TERMINAL_ID;
	}
}
