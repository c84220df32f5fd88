/*
 * Builds a titleless dialog from the dialog_setting layout and exposes its three buttons as public
 * fields, so callers attach their own listeners and close the dialog themselves. It starts in
 * single-button mode; callers switch to the confirm and cancel pair with setShowBtn(true) before
 * showing it.
 */
package com.pridenix.app.yixiaotong.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;

/**
 * 自定义提示对话框：标题、内容，以及"确定/取消"两个按钮或单独一个"确定"按钮。
 * 按钮的点击监听由调用者设置。
 */
public class DialogOfSetting extends Dialog {
	private TextView mTitle;
	private TextView mMessage;
	/** 两个按钮时的确定 */
	public Button mSure;
	/** 两个按钮时的取消 */
	public Button mCancle;
	/** 单独的确定 */
	public Button mConfirm;

	public DialogOfSetting(Context context) {
		super(context);
		// The platform requires window features to be requested before any content is set, so this
		// call must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setting);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mMessage = (TextView) findViewById(R.id.tv_message);
		mSure = (Button) findViewById(R.id.sure_btn);
		mCancle = (Button) findViewById(R.id.cancle_btn);
		mConfirm = (Button) findViewById(R.id.confirm_btn);
		setShowBtn(false);
	}

	public void setmTitle(String title) {
		mTitle.setText(title);
	}

	public void setmMessage(String message) {
		mMessage.setText(message);
	}

	/**
	 * @param showBtn true显示确定和取消；false只显示单独的确定
	 */
	public void setShowBtn(boolean showBtn) {
		// GONE rather than INVISIBLE, so the hidden buttons take up no space in the row.
		mSure.setVisibility(showBtn ? View.VISIBLE : View.GONE);
		mCancle.setVisibility(showBtn ? View.VISIBLE : View.GONE);
		mConfirm.setVisibility(showBtn ? View.GONE : View.VISIBLE);
	}
}
