/*
 * Shows text messages as a Toast from any thread. Each overload ends in the three-argument form,
 * which posts the work to the main-thread handler. A single static Toast is created on first use
 * and then reused, with its text and duration replaced under a lock.
 */
package com.pridenix.app.yixiaotong.util.share;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 打印信息管理类
 */
public class InfoMessage{
	@SuppressWarnings("deprecation")
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object synObj = new Object();
	private static int sysVersion = Integer.parseInt(Build.VERSION.SDK);

	public static void showMessage(Context act, final String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}
	
	/**
	 * msg is a string resource id, resolved through the caller's Context before it is shown.
	 */
	public static void showMessage(Context act, final int msg) {
		showMessage(act, act.getResources().getString(msg), Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context act, final String msg, final int len) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						// On API level 14 and below, the showing toast is cancelled before its
						// text changes and it is shown again.
						if (sysVersion <= 14) {
							toast.cancel();
						}
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						// One Toast is reused for every message; it keeps the application's Context,
						// not the first caller's screen.
						toast = Toast.makeText(act.getApplicationContext(), msg, len);
						toast.setGravity(Gravity.BOTTOM, 0, 0);
					}
					toast.show();
				}
			}
		});
	}
}
