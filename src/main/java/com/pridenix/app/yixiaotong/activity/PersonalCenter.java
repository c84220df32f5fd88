/*
 * Personal center menu screen that sets the layout and title, hides buttons by the current user's
 * role and wires click handlers. init must run before addListener, because the handlers attach to
 * the buttons that init looks up. Three buttons open other screens: messages, password change and
 * VIP.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.pridenix.app.yixiaotong.R;

public class PersonalCenter extends AbstractActivity{

	private ImageButton myMsg;
	private ImageButton course;
	private ImageButton schedule;
	private ImageButton report;
	private ImageButton myVip;
	private ImageButton myCourseware;
	private ImageButton changePw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		// Hides the template's right-hand button, which this screen does not use.
		templateButtonRight0.setVisibility(View.GONE);
		titleView.setText("个人中心");
		init();
		addListener();
	}

	private void init(){
		myMsg = (ImageButton)findViewById(R.id.personal_myMessager);
		course = (ImageButton)findViewById(R.id.personal_course);
		schedule = (ImageButton)findViewById(R.id.personal_schedule);
		report = (ImageButton)findViewById(R.id.personal_report);
		myVip = (ImageButton)findViewById(R.id.personal_vip);
		myCourseware = (ImageButton)findViewById(R.id.personal_courseware);
		changePw = (ImageButton)findViewById(R.id.personal_changePw);
		
		// Role 1 hides the VIP, schedule and courseware buttons; role 2 hides only VIP; role 3
		// hides only schedule. Any other value, including null, matches no branch and leaves every
		// button visible.
		if("1".equals(FlyApplication.role)){
			myVip.setVisibility(View.GONE);
			schedule.setVisibility(View.GONE);
			myCourseware.setVisibility(View.GONE);
		}else if("2".equals(FlyApplication.role)){
			myVip.setVisibility(View.GONE);
		}else if("3".equals(FlyApplication.role)){
			schedule.setVisibility(View.GONE);
		}
	}
	
	private void addListener() {
		myMsg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, MyMessageActivity.class);
				startActivity(intent);
				
			}
			
		});
		changePw.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, ChangePassword.class);
				startActivity(intent);
				
			}
			
		});
		
		myVip.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, VipActivity.class);
				startActivity(intent);
			}
			
		});
	}
	
}
