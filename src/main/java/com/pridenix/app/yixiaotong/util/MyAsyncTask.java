/*
 * Template for background work: subclasses put the work in before(), success handling in after()
 * and failure handling in exception(), and run it as an ordinary AsyncTask.
 */
package com.pridenix.app.yixiaotong.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * before() runs off the UI thread and may throw; after() gets its result on the UI thread, or
 * exception() is called there when before() threw. The context and showDialog are not used.
 */
public abstract class MyAsyncTask<P, G, R> extends AsyncTask<P, G, R> {
	/** What before() threw, or null. */
	protected Exception error;

	public MyAsyncTask(Context context, boolean showDialog) {
	}

	public abstract R before(P... params) throws Exception;

	public abstract void after(R result);

	public abstract void exception();

	@Override
	protected R doInBackground(P... params) {
		try {
			return before(params);
		} catch (Exception e) {
			// Kept rather than rethrown, so the failure is reported on the UI thread instead of
			// escaping the worker.
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(R result) {
		// error, not a null result, marks failure, since before() may itself return null.
		if (error != null) {
			Log.w("MyAsyncTask", error);
			exception();
		} else {
			after(result);
		}
	}
}
