/*
 * Shows one message's title, content and creation time, loaded from RemoteImpl. The message id
 * comes from the "UserMessageId" intent extra that MyMessageActivity sets. onCreate reads the id,
 * binds the views in init, then starts the request.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.UserMessageDetailVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;

public class MyMsgContent extends AbstractActivity {
	private TextView content;
	private TextView title;
	private TextView time;
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_content);
		// Must be read before getData, because the request sends this id.
		id = getIntent().getStringExtra("UserMessageId");
		Log.d("id", id);
		this.templateButtonRight.setVisibility(View.GONE);
		titleView.setText("消息详情");
		init();
		getData();
	}

	private void init() {
		Log.d("init", "awghahatr");
		content = (TextView) findViewById(R.id.myMsgContCo);
		title = (TextView) findViewById(R.id.myMsgContTitle);
		time = (TextView) findViewById(R.id.myMsgContTime);
	}

	private void getData() {
		Log.d("dat", "data");
		new ItktAsyncTask<Void, Void, UserMessageDetailVo>() {

			@Override
			public UserMessageDetailVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getUserMessageDetail(id);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(UserMessageDetailVo result) {
				// On "0000" the three views are filled; any other code shows resdesc and leaves
				// the views as they are.
				if (result.getRescode().equals("0000")) {
					content.setText(result.getMessageContent());
					title.setText(result.getMessageTitle());
					time.setText(result.getCreateTime());
				} else if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				}

			}
		}.execute();
	}

}
