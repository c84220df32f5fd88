/*
 * Shows one healthy-food item using only intent extras: "title", "content" and "time" go into text
 * views, and "imageUrl" is loaded into the image through FinalBitmap. Unlike the other detail
 * screens, it keeps the template layout, using the inherited titleView for the heading and hiding
 * templateButtonRight.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 健康饮食详情
 */
public class HealthFoodDetailsActivity extends AbstractActivity {

	private ImageView iv;
	private TextView tvDetailTitle;
	private TextView tvDetailContent;
	private TextView TvDetailTime;
	private ImageButton ibBack;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_health_food_detail);
	// titleView and templateButtonRight are inherited from AbstractActivity; isTemplate is left at
	// its default here.
	titleView.setText("健康饮食详情");
	templateButtonRight.setVisibility(View.GONE);
	// initView must run before the setText calls below, because those fields stay null until it
	// binds them.
	initView();
	tvDetailTitle.setText(getIntent().getStringExtra("title"));
	FinalBitmap fb = FinalBitmap.create(this);
	// FinalBitmap loads the image from the imageUrl extra into iv.
	fb.display(iv, getIntent().getStringExtra("imageUrl"));
	tvDetailContent.setText(getIntent().getStringExtra("content"));
	TvDetailTime.setText(getIntent().getStringExtra("time"));
	}

	private void initView() {
	tvDetailTitle = (TextView) findViewById(R.id.tv_activity_health_food_detail_title);
	tvDetailContent = (TextView) findViewById(R.id.tv_activity_health_food_detail_content);
	TvDetailTime = (TextView) findViewById(R.id.tv_activity_health_food_detail_time);
	iv = (ImageView) findViewById(R.id.iv_activity_health_food_detail_img);
	}

}
