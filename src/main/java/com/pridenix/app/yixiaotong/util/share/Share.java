/*
 * Shows the share options; any of the four share entries joins the intent's text and url extras
 * into one plain-text ACTION_SEND and hands it to the system chooser, and every tap, cancel
 * included, then closes this screen.
 */
package com.pridenix.app.yixiaotong.util.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pridenix.app.yixiaotong.R;

/**
 * 分享：extras text(标题)、url(链接；图片详情另放的imgurl与url相同)，
 * 选择分享方式后交给系统分享；取消则关闭
 */
public class Share extends Activity implements View.OnClickListener {
	private String text;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_item_dialog);
		// Either extra may be missing and then stays null; onClick leaves out a null part.
		text = getIntent().getStringExtra("text");
		url = getIntent().getStringExtra("url");
		findViewById(R.id.linearLayout_weixin).setOnClickListener(this);
		findViewById(R.id.linearLayout_ciclefriend).setOnClickListener(this);
		findViewById(R.id.LinearLayout_sinaweibo).setOnClickListener(this);
		findViewById(R.id.LinearLayout_shortmessage).setOnClickListener(this);
		findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.share_cancel) {
			StringBuilder content = new StringBuilder();
			if (text != null) {
				content.append(text);
			}
			if (url != null) {
				// The space goes in only after text: text "A" with url "u" gives "A u", while url
				// alone gives "u".
				content.append(content.length() > 0 ? " " : "").append(url);
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, content.toString());
			startActivity(Intent.createChooser(intent, "分享到"));
		}
		finish();
	}
}
