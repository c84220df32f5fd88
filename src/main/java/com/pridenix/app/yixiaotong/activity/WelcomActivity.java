/*
 * A splash screen that records the start time in FlyApplication, loads the device IMEI and shows
 * the version code. After 2500 ms it opens LeadActivity, LoginActivity or MainActivity, depending
 * on the saved isFirstIn flag and FlyApplication.user_id, and then closes itself. JPush is told
 * when this screen resumes and pauses.
 */
package com.pridenix.app.yixiaotong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.util.SharedPreferenceUtil;
import com.pridenix.app.yixiaotong.util.TextUtil;

public class WelcomActivity extends Activity {
	// 用于缓存PackageInfo对象的数据
	private PackageInfo packageInfo;
	private TextView tv_loc_info;

	/**
	 * Read from the isFirstIn preference. A value of 1 routes to login or main; any other value
	 * routes to LeadActivity.
	 */
	int flag = 0;
	private String style_id = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouye);

		FlyApplication.START_TIME = System.currentTimeMillis();

		getImei();
		tv_loc_info = (TextView) findViewById(R.id.tv_loc_info);
		 
		// 显示版本号
		try {
			// 加载版本信息到对象中
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			// If the package lookup throws, VERSION is not updated and the label keeps its layout
			// text.
			FlyApplication.VERSION = packageInfo.versionCode + "";
			tv_loc_info.setText("版本号" + FlyApplication.VERSION);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		flag = SharedPreferenceUtil.getInt(this, "isFirstIn");

		// The Handler is created on the main thread, so run executes there once the delay has
		// passed.
		new Handler().postDelayed(new Runnable() {
			private Intent mainIntent;
			@Override
			public void run() {
				if(flag==1){
					// user_id must not be null here. An empty value opens LoginActivity and any
					// other value opens MainActivity.
					if(FlyApplication.user_id.equals("")){
						mainIntent = new Intent(WelcomActivity.this,LoginActivity.class);
					}else{
						mainIntent = new Intent(WelcomActivity.this,MainActivity.class);
					}

				}else{
					mainIntent = new Intent(WelcomActivity.this,LeadActivity.class);
				}
				startActivity(mainIntent);
				// The splash screen is finished so that Back from the next screen does not return
				// to it.
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);

			}
		}, 2500);
	}
	
	/**
	 * On the first run the device id comes from TelephonyManager and is saved. Later runs take the
	 * saved value from the preferences instead, and FlyApplication.imei is set either way.
	 */
	public void getImei() {
		// 未保存过imei时从系统获取并保存，以后可直接取sharedpreference的
		if (TextUtil.stringIsNull(SharedPreferenceUtil.getImei())) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telephonyManager.getDeviceId();

			FlyApplication.imei = imei;
			SharedPreferenceUtil.saveImei(imei);
		} else {
			FlyApplication.imei = SharedPreferenceUtil.getImei();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
