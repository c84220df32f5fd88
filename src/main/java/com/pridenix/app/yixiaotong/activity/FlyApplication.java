/*
 * Application subclass that holds process-wide state in public static fields. This state includes
 * the login and user identifiers, the role string that activities compare with "1", screen size,
 * cache and log paths, and two default bitmaps. onCreate stores the application context and the
 * singleton instance, sets up JPush, runs initParameter and decodes the default images.
 * getUniquely builds a device identifier from a chain of fallbacks and caches it in sUniquelyCode.
 */
package com.pridenix.app.yixiaotong.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.UserVo;
import com.pridenix.app.yixiaotong.util.SkyUtils;

import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * 主要用于配置程序中使用到的信息
 */
public class FlyApplication extends Application implements Serializable {
	public static final long serialVersionUID = 4656071326644680147L;
	/** 全局上下文 */
	public static Context context;
	public static boolean NO_NETWORK;
	public static boolean IS_CLIENTUP_DATE;
	public static String netModel = "";
	public static int UNPAID_ORDERS;
	/** 商家名字 */
	public static String Shangjiamingzi = "";
	/** 用于判断是否第一次进入此界面 */
	public static String yindaoye = "1";
	public static String VERSION = "1";
	public static long START_TIME = 0;

	public static String USER_ID = "";
	public static UserVo userVo; // 用户对象

	public static String PHONE_NUMBER = "";

	public static Bitmap defaultBmp;
	public static Bitmap defaultHeadBmp;

	/** 用于判断是否第一次获取版本 */
	public static boolean IS_FIRST = false;

	// 获取手机SN码
	public static String sUniquelyCode = "";

	private void initParameter() {
		SkyUtils.getInstance(getApplicationContext()).getTerminalPID(); // 终端编号
	}

	/**
	 * 获取手机唯一标识：imei，取不到时使用mac地址
	 * 
	 * @param ctx
	 * @return 唯一标识
	 */
	public static final String getUniquely(Context ctx) {
		// The lookup runs only while the cached value is empty. Once a non-empty identifier is
		// found, every later call returns it without querying the system again.
		if (TextUtils.isEmpty(sUniquelyCode)) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// The fallbacks run in order: the telephony device id first, then the Wi-Fi MAC
			// address, and finally the MAC parsed from ifconfig output with its colons removed.
			sUniquelyCode = tm.getDeviceId();
			if (TextUtils.isEmpty(sUniquelyCode)) {
				WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
				sUniquelyCode = wm.getConnectionInfo().getMacAddress();
			}
			if (TextUtils.isEmpty(sUniquelyCode))
				sUniquelyCode = getUniquelyCodeFromMacAddress(getLocalMacAddress());
		}
		return sUniquelyCode;
	}

	private static String getUniquelyCodeFromMacAddress(String macAddress) {
		// Every colon is removed, so "AA:BB" becomes "AABB".
		return macAddress.replaceAll(":", "");
	}

	/**
	 * This runs "busybox ifconfig eth0" and reads at most 1024 characters of its output. It takes
	 * a fixed span after the "HWaddr" label, and any exception yields the literal text "Read
	 * Exception".
	 */
	private static String getLocalMacAddress() {
		String Mac = null;
		String str = "";
		char[] resultBuffer = new char[1024];
		try {
			Process pp = Runtime.getRuntime().exec("busybox ifconfig eth0");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			ir.read(resultBuffer);
			ir.close();
			pp.destroy();
			str = new String(resultBuffer);
			int indexOf = str.indexOf("HWaddr");
			// The offset 7 skips the six letters of "HWaddr" plus one separator character. The
			// span then covers the 18 characters from indexOf+7 up to indexOf+25.
			Mac = str.substring(indexOf + 7, indexOf + 25);

		} catch (Exception ex) {
			Mac = "Read Exception";
		}
		return Mac;
	}

	/* 终端机编号 */
	public static String TERMINAL_ID;

	public static boolean AUTO_LOGIN;

	public static int widthPixels;
	public static int hightPixels;
	public static boolean IS_LOGIN;

	// 幼儿园
	public static String school_id = "";
	public static String grade_id = "";
	public static String class_id = "";
	public static String user_name = "";
	public static String role = "";// 角色
	public static String login_name = "";
	public static String token = "";
	public static String imei = "1";
	public static String appID = "1";
	public static String user_id = "";

	@Override
	public void onCreate() {
		// The static context is set first, so code that reads FlyApplication.context sees this
		// application from now on.
		context = this;
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
		initParameter();
		// getInstance returns null until this assignment has run inside onCreate.
		mInstance = this;
		// Both default bitmaps are decoded once here and shared; ImageDetailActivity, for example,
		// uses defaultBmp as its image placeholder.
		defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_pic);
		defaultHeadBmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_head);
		// super.onCreate is called only after all of the static setup above is done.
		super.onCreate();
	}
	
    @Override
 	public void onConfigurationChanged(Configuration newConfig) {
 		super.onConfigurationChanged(newConfig);
 	}

    @Override
 	public void onLowMemory() {
 		super.onLowMemory();
 	}
   
	private static FlyApplication mInstance = null;

	public static FlyApplication getInstance() {
		return mInstance;
	}
	public  void sendShowjixinxi(){
		
	}
	
	public  void getShowjixinxi(){
		
	}
	public static String img = "";
	public static String FROM_ONE = "1";
	public static String FROM_TWO = "2";
	public static boolean IS_EXIST_SDCARD;
	/** 用来存入系统数据库，存放版本号 */
	public static final String DBVERSION_SYS = "DBVERSION_SYS";
	/** 当前上下文的版本号 */
	public static int NOW_VERSION;
	/** 缓存的根目录 */
	public static String CACHE_DIR_SYSTEM;
	public static String CACHE_DIR_SD;
	public static String ADDRESS = "定位失败";
	/** 进入程序的报日志文件夹 */
	public static String LOG;
	/** 应用程序使用的日志文件夹 */
	public static String DIR;
	public static String AllLOG;
	/** 批发页配置文件 */
	public static final String WHOLESALE_CONV = ".cach";
	/**
	 * Starts as true and stays so until some other code assigns it.
	 */
	public static boolean ISPUSH=true;
	public static long THE_LAST_TIME;
}
