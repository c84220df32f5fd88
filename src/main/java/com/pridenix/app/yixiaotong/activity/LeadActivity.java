/*
 * Shows four guide pages in a ViewPager built from inflated layouts; only the button on the fourth
 * page leads onward. Pressing it stores isFirstIn as 1 in the shared preferences, opens
 * LoginActivity and finishes this activity, so the back key does not return to the guide.
 */
package com.pridenix.app.yixiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.adapter.ViewPagerAdapter;
import com.pridenix.app.yixiaotong.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行的引导页，最后一页点击进入登录界面
 */
public class LeadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		List<View> views = new ArrayList<View>();
		views.add(View.inflate(this, R.layout.lead_layout_1, null));
		views.add(View.inflate(this, R.layout.lead_layout_2, null));
		views.add(View.inflate(this, R.layout.lead_layout_3, null));
		// The last page is kept in its own variable because its button gets a listener after the
		// pager is set up.
		View last = View.inflate(this, R.layout.lead_layout_4, null);
		views.add(last);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewGroup);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		last.findViewById(R.id.iv_start_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 看过引导页，WelcomActivity以后直接进入登录或主界面
				SharedPreferenceUtil.saveInt(LeadActivity.this, "isFirstIn", 1);
				startActivity(new Intent(LeadActivity.this, LoginActivity.class));
				finish();
			}
		});
	}
}
