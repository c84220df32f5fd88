/*
 * Lets the user type feedback and submit it. The back button and the submit button both go to the
 * activity's onClick. On submit, the trimmed text is validated and stored in the content field,
 * and then an ItktOtherAsyncTask sends it through RemoteImpl. A success reply closes the screen;
 * any other reply shows a retry toast.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.StringUtil;
import com.pridenix.app.yixiaotong.util.TextUtil;

/**
 * 意见反馈模块
 */
public class FeedBackActivity extends AbstractActivity implements View.OnClickListener {

	private Button back_btn; // 返回按钮
	private Button mSubmit; // 提交按钮
	private EditText mFeedBackEdit; // 反馈信息输入框
	/**
	 * This field holds the text validated in onClick. submitFeedBack's background call reads it
	 * from here rather than taking it as a parameter.
	 */
	private String content; // 反馈信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
		addListener();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		back_btn = (Button) findViewById(R.id.feedback_btn);
		mSubmit = (Button) findViewById(R.id.submit);
		mFeedBackEdit = (EditText) findViewById(R.id.feedback_edit);
	}

	/**
	 * 添加监听
	 */
	private void addListener() {
		back_btn.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	/**
	 * 提交反馈意见
	 */
	private void submitFeedBack() {

		new ItktOtherAsyncTask<Void, Void, BaseVo>() {

			@Override
			public void exception() {

			}

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().submitFeedBack(content);
			}

			@Override
			public void after(BaseVo result) {
				// The response code "0000" is treated as success and closes the activity; any
				// other code keeps the screen open so the text can be sent again.
				if (result.getRescode().equals("0000")) {
					showShortToastMessage("反馈成功，感谢您提出的建议或意见。");
					FeedBackActivity.this.finish();
				} else {
					showShortToastMessage("提交失败，请重试。。。");
				}

			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.feedback_btn:
			finish();
			break;

		// 提交按钮
		case R.id.submit:
			// Trimming means input made only of whitespace counts as empty.
			content = mFeedBackEdit.getText().toString().trim();
			// The text is accepted when it is non-empty and its TextUtil length is below 302. A
			// length of 301 is submitted, while 302 falls through to the too-long toast.
			if (!StringUtil.isNullOrEmpty(content) && TextUtil.getTextLength(content) < 302) {
				submitFeedBack();
			} else if (StringUtil.isNullOrEmpty(content)) {
				showShortToastMessage("请输入反馈内容,不超过150字");
			} else if (TextUtil.getTextLength(content) >= 302) {
				showShortToastMessage("反馈内容,不超过150字");
			}
			break;
		default:
			break;
		}
	}
}
