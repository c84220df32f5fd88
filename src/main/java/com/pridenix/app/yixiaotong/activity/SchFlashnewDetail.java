/*
 * Shows one campus news item. The image URL, content, time and title arrive as intent extras, and
 * setView loads the image with FinalBitmap and fills the three text views.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;

import net.tsz.afinal.FinalBitmap;

public class SchFlashnewDetail extends AbstractActivity {
	
	private ImageView imageView;
	private TextView textvieww;
	private String imgurl;//图片的url
	private String newcontent;//内容信息
	private FinalBitmap finalBitmap;//加载图片，框架
	private TextView time;//时间
	private String time1;//传过来的时间
	private String title1;//传过来的标题
	private TextView title;//标题
	protected MainActivity mainActivity;
	protected View titleVieww;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schfast_detailnew);	
		// The views are looked up before setView writes to them; a missing extra makes
		// getStringExtra return null for that string.
		initView();
		Intent intent=getIntent();
		imgurl=intent.getStringExtra("img");
		newcontent=intent.getStringExtra("newcontent");
		time1=intent.getStringExtra("time");
		title1=intent.getStringExtra("title");
		
		
	
		titleView.setText("校园快讯详情");
		templateButtonRight.setVisibility(View.GONE);
		
		setView();
	}
	
	//设置内容
	private void setView(){
		// A FinalBitmap instance is created on each call and used to load the image at imgurl into
		// imageView.
		finalBitmap=FinalBitmap.create(SchFlashnewDetail.this);
		finalBitmap.display(imageView, imgurl);
		textvieww.setText(newcontent);
		title.setText(title1);
		time.setText(time1);
	}
	//初始化控件
	private void initView(){
		imageView=(ImageView)findViewById(R.id.image_schdetail);
		textvieww=(TextView)findViewById(R.id.text_schdetail);
		time=(TextView)findViewById(R.id.text_time);
		title=(TextView)findViewById(R.id.text_title);	
	}
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	
}
