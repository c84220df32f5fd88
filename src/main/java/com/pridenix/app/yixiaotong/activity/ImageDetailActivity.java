/*
 * Shows one image item and its comments. onCreate reads the mediaId extra, binds the views and
 * calls getdata, whose task fetches the detail through RemoteImpl.getVideoDetail. On a successful
 * fetch, the image, title and content are shown, and the URL and title are stored for sharing.
 * onClick handles four actions: going back, sharing through the Share activity, posting a comment,
 * and opening VideoCommentActivity. A successful post also opens that comment list.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.beans.VideoDetailVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.StringUtil;
import com.pridenix.app.yixiaotong.util.TextUtil;
import com.pridenix.app.yixiaotong.util.share.Share;

import net.tsz.afinal.FinalBitmap;

/***
 * 图片详情页 01
 */
public class ImageDetailActivity extends AbstractActivity implements
		View.OnClickListener {
	private String mediaId;
	private String type;
	private FinalBitmap fb; 		// 图片加载
	private ImageView imgfenxiang; 		// 分享
	private Button imgbutton; 
	private TextView send; 				// 发送评论
	private EditText comment_edit; 		// 输入评论 
	private ImageView image,ivIma; 		// 评论按钮, 图片 
	private TextView tvContent, tvImageTitle; 	// 图片详情内容
	private String imgurl; 						// 图片的Url
	private String textone; 					// 标题，分享时作为文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail);
		// mediaId must be set before getdata, because the background call reads this field.
		mediaId = getIntent().getStringExtra("mediaId");
		initView();
		getdata();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// 图片初始化
		fb = FinalBitmap.create(this);
		
		tvContent = (TextView) findViewById(R.id.text_content); 	// 内容
		ivIma = (ImageView) findViewById(R.id.image); 		// 图片
		imgfenxiang = (ImageView) findViewById(R.id.img_fenxiang); 	// 分享按钮
		imgbutton = (Button) findViewById(R.id.cehua1);			// 顶部区域 back button
		tvImageTitle = (TextView) findViewById(R.id.tv_image_title);	// 图片标题
		send = (TextView) findViewById(R.id.send_btn);					// send btn 发送按钮
		comment_edit = (EditText) findViewById(R.id.content_replay);	// 评论内容
		image = (ImageView) findViewById(R.id.comment); 				// 评论页面

		imgfenxiang.setOnClickListener(this);
		imgbutton.setOnClickListener(this);
		send.setOnClickListener(this);
		image.setOnClickListener(this);
	}

	/**
	 * This field holds the text checked in onClick. publishComment's background call reads it from
	 * here.
	 */
	private String comment; // 评论内容

	/**
	 * 发表评论
	 */
	private void publishComment() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			public void exception() {

			}

			@Override
			public BaseVo before(Void... params) throws Exception {

				// This sends mediaId, the fixed value "1" and the stored comment text.
				return RemoteImpl.getInstance().publishComment(mediaId, "1",
						comment);
			}

			@Override
			public void after(BaseVo result) {
				// On "0000", the input is cleared and VideoCommentActivity opens with the same
				// extras as the comment icon: type "1", id mediaId and fenlei "1".
				if (result.getRescode().equals("0000")) {
					showShortToastMessage("评论成功");
					comment_edit.setText("");
					Intent intent = new Intent();
					intent.putExtra("type", "1");
					intent.putExtra("id", mediaId);
					intent.putExtra("fenlei", "1");
					intent.setClass(ImageDetailActivity.this, VideoCommentActivity.class);
					startActivity(intent);
				} else {
					// Any other code shows the server's resdesc text as the toast.
					showShortToastMessage(result.getResdesc());
				}

			}
		}.execute();
	}

	/**
	 * 获取图片详情
	 */
	private void getdata() {
		new ItktAsyncTask<Void, Void, VideoDetailVo>() {

			public void exception() {

			}

			@Override
			public VideoDetailVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getVideoDetail(mediaId);
			}

			@Override
			public void after(VideoDetailVo result) {
				// The views change only when the result is non-null and its code is "0000";
				// otherwise the screen stays as laid out.
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// defaultBmp is passed as both placeholder bitmaps, so it shows while the
						// image loads and if loading fails.
						fb.display(ivIma, result.getMediaUrl(),FlyApplication.defaultBmp,FlyApplication.defaultBmp);
						// These two fields feed the share intent. Until a successful detail
						// arrives, both are null.
						imgurl = result.getMediaUrl();
						textone = result.getMediaTitle();
						tvImageTitle.setText("标题:"+result.getMediaTitle());
						tvContent.setText(result.getMediaContent());
					}
				}

			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cehua1:
			finish();
			break;
		case R.id.img_fenxiang:// 分享
			intent = new Intent(ImageDetailActivity.this, Share.class);
			intent.putExtra("imgurl", imgurl);
			intent.putExtra("text", textone);
			// The same image URL is sent as both the "imgurl" and the "url" extras.
			intent.putExtra("url", imgurl);
			startActivity(intent);
			break;
		case R.id.send_btn: // 发送评论
			// The comment is not trimmed, so spaces count toward its length and toward
			// non-emptiness.
			comment = comment_edit.getText().toString();
			// The comment is accepted when it is non-empty and its TextUtil length is below 102. A
			// length of 101 is posted, while 102 shows the too-long toast.
			if(!StringUtil.isNullOrEmpty(comment) && TextUtil.getTextLength(comment) < 102){
				publishComment();
			}else if(StringUtil.isNullOrEmpty(comment)){
				showShortToastMessage("请输入评论内容");
			}else if (TextUtil.getTextLength(comment) >= 102) {
				showShortToastMessage("评论内容,不超过50字");
			}
			break;
		case R.id.comment:
			intent = new Intent();
			intent.putExtra("type", "1");
			intent.putExtra("id", mediaId);
			intent.putExtra("fenlei", "1");
			intent.setClass(ImageDetailActivity.this, VideoCommentActivity.class);
			startActivity(intent);
			break;
		}

	}

}
