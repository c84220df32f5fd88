package com.pridenix.app.yixiaotong.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * before() runs off the UI thread and may throw; after() gets its result on the UI thread, or
 * exception() is called there when before() threw. With showDialog a progress dialog shows while
 * the task runs.
 */
public abstract class MyAsyncTask<P, G, R> extends AsyncTask<P, G, R> {
	private Context context;
	private boolean showDialog;
	private ProgressDialog progressDialog;
	private Exception error;

	public MyAsyncTask(Context context, boolean showDialog) {
		this.context = context;
		this.showDialog = showDialog;
	}

	public abstract R before(P... params) throws Exception;

	public abstract void after(R result);

	public abstract void exception();

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, null, "请稍后...", true, false);
		}
	}

	@Override
	protected R doInBackground(P... params) {
		try {
			return before(params);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(R result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (error != null) {
			Log.w("MyAsyncTask", error);
			exception();
		} else {
			after(result);
		}
	}
}
