// Stand-in for the JPush push service's JPushInterface. No push service is reached: stopPush and
// resumePush switch a per-process state that isPushStopped reports; the other calls keep what they
// are given and log it.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	private static boolean debugMode;
	private static boolean initialized;
	private static boolean resumed;
	private static boolean pushStopped;
	private static String alias;
	private static Set<String> tags = new HashSet<String>();

	public static synchronized void setDebugMode(boolean debug) {
		debugMode = debug;
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static synchronized void init(Context context) {
		// Only a flag is set and the context is ignored, unlike JPush, where init starts the push
		// service for the app.
		initialized = true;
		Log.d(TAG, "init");
	}

	public static synchronized void onResume(Context context) {
		resumed = true;
		Log.d(TAG, "onResume " + context);
	}

	public static synchronized void onPause(Context context) {
		resumed = false;
		Log.d(TAG, "onPause " + context);
	}

	public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
		Log.d(TAG, "setAliasAndTags " + alias + " " + JPushInterface.tags);
	}

	public static synchronized void stopPush(Context context) {
		// Only the flag changes, unlike JPush, where stopPush stops the push service until
		// resumePush.
		pushStopped = true;
		Log.d(TAG, "stopPush");
	}

	public static synchronized void resumePush(Context context) {
		pushStopped = false;
		Log.d(TAG, "resumePush");
	}

	public static synchronized boolean isPushStopped(Context context) {
		return pushStopped;
	}
}
