/*
 * Gives screens a shared title bar and a pair of background-task classes. When isTemplate stays
 * true, onCreate installs the template layout and keeps references to its title-bar views, and the
 * overridden setContentView then inflates each screen's own layout into the body container under
 * that bar. The left title button finishes the activity. The inner task classes are non-static, so
 * they can only be created from an instance of this activity, and they show a toast after
 * MyAsyncTask's own result handling when the background step failed.
 */
package com.pridenix.app.yixiaotong.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.util.MyAsyncTask;

/**
 * 界面基类：isTemplate为true时，setContentView(int)把界面放在公共标题栏(template)之下；
 * 为false时直接使用界面自己的布局。子类须在super.onCreate之前给isTemplate赋值。
 */
public abstract class AbstractActivity extends Activity {
	/** 是否使用公共标题栏 */
	protected boolean isTemplate = true;
	/** 标题栏 */
	protected View titleRelativeLayout;
	/** 标题 */
	protected TextView titleView;
	/** 标题栏右侧容器，子类可addView并设置点击监听 */
	protected ViewGroup templateButtonRight;
	protected View templateButtonRight0;
	protected View templateButtonRight1;
	/** 标题栏下放界面内容的容器 */
	private ViewGroup mainBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTemplate) {
			// super is called here because this class's own setContentView would inflate into
			// mainBody, which is still null at this point.
			super.setContentView(R.layout.template);
			titleRelativeLayout = findViewById(R.id.daohang);
			titleView = (TextView) findViewById(R.id.title_text);
			templateButtonRight = (ViewGroup) findViewById(R.id.title_but_right);
			templateButtonRight0 = findViewById(R.id.title_but_right_forget);
			templateButtonRight1 = findViewById(R.id.title_iv_id);
			mainBody = (ViewGroup) findViewById(R.id.view_mainBody);
			// 返回
			findViewById(R.id.title_but_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		if (isTemplate) {
			// Old content is removed first, so a second call replaces the screen instead of
			// stacking both layouts in the body.
			mainBody.removeAllViews();
			getLayoutInflater().inflate(layoutResID, mainBody, true);
		} else {
			super.setContentView(layoutResID);
		}
	}

	public void showShortToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 后台任务：before在后台线程执行，可抛出异常；after在主线程处理结果；
	 * before抛出异常时在主线程调用exception并提示。
	 */
	public abstract class ItktOtherAsyncTask<P, G, T> extends MyAsyncTask<P, G, T> {
		public ItktOtherAsyncTask() {
			super(AbstractActivity.this, false);
		}

		@Override
		protected void onPostExecute(T result) {
			super.onPostExecute(result);
			// error is a field inherited from MyAsyncTask; a non-null value produces a short
			// network-error toast once the superclass has handled the result.
			if (error != null) {
				showShortToastMessage("网络异常，请稍后重试");
			}
		}
	}

	/**
	 * 同ItktOtherAsyncTask；给出message时，执行期间显示进度对话框。
	 */
	public abstract class ItktAsyncTask<P, G, T> extends
			ItktOtherAsyncTask<P, G, T> {
		private String message;
		private boolean cancelable;
		private ProgressDialog progressDialog;

		public ItktAsyncTask() {
		}

		public ItktAsyncTask(String message, boolean cancelable) {
			this.message = message;
			this.cancelable = cancelable;
		}

		@Override
		protected void onPreExecute() {
			if (message != null) {
				// With the no-argument constructor message stays null and no dialog is shown; the
				// dialog is indeterminate, and cancelable decides whether the back key may close
				// it.
				progressDialog = ProgressDialog.show(AbstractActivity.this, null, message, true, cancelable);
			}
		}

		@Override
		protected void onPostExecute(T result) {
			// progressDialog is null when no message was given, and isShowing covers a cancelable
			// dialog that the user already closed.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Dismissed before super, so the error toast from ItktOtherAsyncTask appears after the
			// dialog has gone.
			super.onPostExecute(result);
		}
	}
}
