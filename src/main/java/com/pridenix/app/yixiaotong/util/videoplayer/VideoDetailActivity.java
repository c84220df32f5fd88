/*
 * Video detail screen that plays a clip through its parent player activity and lets the user share
 * it, read comments and post a comment. onCreate reads the intent extras. When "from" is 1, the
 * passed text is shown and comment type "3" is used. Otherwise type "1" is set, and getData loads
 * the title, body and share link from the remote service. publishComment sends the typed text and,
 * on success, opens the comment list with the same extras as the comment icon.
 */
package com.pridenix.app.yixiaotong.util.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.AbstractActivity;
import com.pridenix.app.yixiaotong.activity.VideoCommentActivity;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.beans.VideoDetailVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.StringUtil;
import com.pridenix.app.yixiaotong.util.TextUtil;
import com.pridenix.app.yixiaotong.util.share.Share;

import net.tsz.afinal.FinalHttp;

public class VideoDetailActivity extends VideoPlayActivity implements View.OnClickListener {
	private Button imgbutton;// 返回按钮
	private FinalHttp fh;
	private ImageView imgfenxiang;
	private ImageView imgpinglun;
	private TextView tvContent;
	private TextView tvTitle;
	private ImageView comment_detail;
	private String mediaId;
	private String texttitle;
	private String content;
	private String mediaurl;
	private String type;
	private EditText comment_edit;
	private TextView send;
	private String comment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_video_detail);
		fh = new FinalHttp();
		tvContent = (TextView) findViewById(R.id.text_content);
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		Veadio_url = intent.getStringExtra("key");
		mediaId = intent.getStringExtra("videoId");
		imgfenxiang = (ImageView) findViewById(R.id.img_fenxiang);
		imgbutton = (Button) findViewById(R.id.cehua1);
		tvTitle = (TextView) findViewById(R.id.tv_video_title);
		send=(TextView)findViewById(R.id.send_btn);
		comment_edit=(EditText)findViewById(R.id.content_replay);
		comment_detail=(ImageView)findViewById(R.id.comment_detail);
		setListener();
		findVideoId(true, false, 0);
		// The "from" extra defaults to 0 when absent, so any caller that doesn't pass 1 takes the
		// remote-loading branch.
		if (intent.getIntExtra("from", 0) == 1) {
			tvContent.setText(content);
			type="3";
		} else {
			type="1";
			getData();
		}

		initSurfaceView();
	}

	private void setListener() {
		imgfenxiang.setOnClickListener(this);
		imgbutton.setOnClickListener(this);
		send.setOnClickListener(this);
		comment_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cehua1:
			finish();
			break;
		case R.id.img_fenxiang:
			// texttitle and mediaurl are filled only by getData's result, so on the from == 1
			// path, or before that request returns, both extras are null.
			intent = new Intent(VideoDetailActivity.this, Share.class);
			intent.putExtra("text", texttitle);
			intent.putExtra("url", mediaurl);
			startActivity(intent);
			break;
		case R.id.comment_detail:
			intent = new Intent();
			intent.putExtra("type", type);
			intent.putExtra("id", mediaId);
			intent.putExtra("fenlei", "2");
			intent.setClass(this, VideoCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.send_btn:
			comment = comment_edit.getText().toString();
			// The limit applies to TextUtil.getTextLength, not String.length. A value of 101
			// publishes, while 102 or more shows the length toast. Null or empty text shows the
			// input prompt instead.
			if (!StringUtil.isNullOrEmpty(comment) && TextUtil.getTextLength(comment) < 102) {
				publishComment();
			} else if (StringUtil.isNullOrEmpty(comment)) {
				showShortToastMessage("请输入评论内容");
			} else if (TextUtil.getTextLength(comment) >= 102) {
				showShortToastMessage("评论内容，不超过50字");
			}
			break;
		default:
			break;
		}
		// Every click, including those handled above, is also passed on to the parent's onClick.
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home both end the screen here, and the method returns false for every key,
		// these two included.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			clear();
			firstIn = true;
			this.finish();
		}
		return false;
	}

	/**
	 * 发布评论
	 * @return void
	 */
	private void publishComment() {
		new AbstractActivity.ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().publishComment(mediaId, type, comment);
			}

			@Override
			public void after(BaseVo result) {
				// Rescode "0000" marks success: the input box is cleared and the comment list
				// opens for this media id and type. Any other code shows the server's resdesc
				// text.
				if(result.getRescode().equals("0000")){
					showShortToastMessage("评论成功");
					comment_edit.setText("");
					Intent intent = new Intent();
					intent.putExtra("type", type);
					intent.putExtra("id", mediaId);
					intent.putExtra("fenlei", "2");
					intent.setClass(VideoDetailActivity.this, VideoCommentActivity.class);
					startActivity(intent);
				}else{
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	public void getData() {

		new AbstractActivity.ItktAsyncTask<Void, Void, VideoDetailVo>() {

			@Override
			public VideoDetailVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getVideoDetail(mediaId);

			}

			@Override
			public void after(VideoDetailVo result) {

				// A null result or a code other than "0000" leaves the views and the share fields
				// unchanged.
				if (null != result && result.getRescode().equals("0000")) {
					tvContent.setText(result.getMediaContent());
					mediaurl = result.getMediaUrl();
					texttitle = result.getMediaTitle();
					tvTitle.setText("标题:" + result.getMediaTitle());
				}

			}

			@Override
			public void exception() {

			}
		}.execute();
	}

}
