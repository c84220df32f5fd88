/*
 * Base class for fragments hosted by MainActivity: it keeps the host, cast once on attach, and
 * offers an inner task type whose failures also show a network toast.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.util.MyAsyncTask;

/**
 * 主界面中各Fragment的基类
 */
public class BaseFragment extends Fragment {
	/** 所在的主界面，onAttach时赋值 */
	protected MainActivity mainActivity;
	protected Dialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the hosting activity is not a MainActivity.
		mainActivity = (MainActivity) activity;
	}

	/**
	 * 后台任务：before在后台线程执行，可抛出异常；after在主线程处理结果；
	 * before抛出异常时在主线程调用exception并提示。
	 */
	public abstract class ItktAsyncTask<P, G, T> extends MyAsyncTask<P, G, T> {
		public ItktAsyncTask() {
			// MyAsyncTask ignores both arguments; mainActivity is read again in onPostExecute for
			// the toast.
			super(mainActivity, false);
		}

		@Override
		protected void onPostExecute(T result) {
			// The parent calls exception() on failure first, so the toast shows after the
			// subclass's own handling.
			super.onPostExecute(result);
			if (error != null) {
				Toast.makeText(mainActivity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
