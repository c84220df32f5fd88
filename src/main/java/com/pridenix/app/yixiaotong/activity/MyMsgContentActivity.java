/*
 * Shows the message-detail layout with its title set and the right title button hidden; it loads
 * no data itself.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.view.View;

import com.pridenix.app.yixiaotong.R;

public class MyMsgContentActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_content);
		this.templateButtonRight0.setVisibility(View.GONE);
		titleView.setText("消息详情");
	}

}
