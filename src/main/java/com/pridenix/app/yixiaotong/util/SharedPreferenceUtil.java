/*
 * Keeps the user's profile, settings and device values in one private SharedPreferences file, with
 * typed save and read helpers over that file. The profile methods with no parameters use
 * FlyApplication.context, and the overloads that take a Context use the caller's; both reach the
 * same file and keys. Every write goes through an Editor and is committed at once. Every read
 * falls back to a fixed default (0, false or "") when the key is absent. Getters therefore never
 * return null for missing data.
 */
package com.pridenix.app.yixiaotong.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pridenix.app.yixiaotong.activity.FlyApplication;

/**
 * 存储到app(使用SharedPreferences)标识
 *
 */
public class SharedPreferenceUtil {
	/**
	 * Every helper opens this one file name in MODE_PRIVATE, so all keys below share one
	 * namespace; renaming it leaves earlier values unread in the old file.
	 */
	public static final String SHARED_PREFERENCE_NAME = "itktnew";
	/**类型*/
	public static final String USER_TYPE = "type"; 
	/**用户ID*/
	public static final String USER_ID = "user_id"; 
	/**头像*/
	public static final String USER_IMG = "img"; 
	/**角色*/
	public static final String USER_JUESE = "juese"; 
	/**用户账号*/
	public static final String USER_ACCOUNT = "user_name";
	/**密码*/
	public static final String USER_PASSWORD = "user_password";
	/**用户性别*/
	public static final String USER_SEX = "sex";
	/**用户昵称*/
	public static final String USER_NIKE_NAME = "nike_name"; 
	/**用户名*/
	public static final String USER_NAME = "user_name";
	/**背景*/
	public static final String USER_BACKGROUND = "background";
	/**备注*/
	public static final String USER_REMARK = "remark";
	/**标签*/
	public static final String USER_TAG = "tag";
	/**个人设置*/
	public static final String USER_SETTING = "shezhi";
	/**密钥*/
	public static final String USER_KEY_CODE = "miyao";
	/**手机序列号*/
	public static final String USER_IMEI = "imei";
	/**用户主题*/
	public static final String USER_STYLE = "style";
	/**
	 * 保存用户类型,"1"以外的值都保存为"0"
	 */
	public static void saveUserType(String userType) {
		// Any input but exactly "1" is stored as "0": "2", "" and null all become "0", since
		// "1".equals(null) is false.
		saveString(FlyApplication.context, USER_TYPE, "1".equals(userType)?"1":"0");
	}
	/**
	 * 获取用户类型
	 */
	public static String getUserType() {
		// Before saveUserType has run this returns "" rather than "0", because getString falls
		// back to "".
		return getString(FlyApplication.context, USER_TYPE);
	}
	/**
	 * 获取用户ID
	 */
	public static String getUserId() {
		// Same key as getUserId(Context) below; only the Context source differs.
		return getString(FlyApplication.context, USER_ID);
	}
	/**
	 * 保存用户图片名称
	 */
	public static void saveUserImg(String userImg) {
		saveString(FlyApplication.context, USER_IMG, userImg);
	}
	/**
	 * 保存用户角色
	 */
	public static void saveUserJuese(String juese) {
		saveString(FlyApplication.context, USER_JUESE, juese);
	}
	/**
	 * 获取用户角色
	 */
	public static String getUserJuese() {
		return getString(FlyApplication.context, USER_JUESE);
	}
	/**
	 * 获取用户图片名称
	 */
	public static String getUserImg() {
		return getString(FlyApplication.context, USER_IMG);
	}
	/**
	 * 获取用户性别
	 */
	public static String getUserSex() {
		return getString(FlyApplication.context, USER_SEX);
	}
	/**
	 * 获取用户昵称
	 */
	public static String getUserNikeName() {
		return getString(FlyApplication.context, USER_NIKE_NAME);
	}
	/**
	 * 获取用户账号
	 */
	public static String getUserAccount() {
		// USER_ACCOUNT and USER_NAME hold the same key string "user_name". So this reads the value
		// written by saveUserName, and getUserName(Context) returns the same entry.
		return getString(FlyApplication.context, USER_NAME);
	}
	/**获取用户背景 */
	public static String getUserBackground() {
		return getString(FlyApplication.context, USER_BACKGROUND);
	}
	
	/**获取用户备注 */
	public static String getUserRemark() {
		return getString(FlyApplication.context, USER_REMARK);
	}
	/**获取用户标签 */
	public static String getUserTag() {
		return getString(FlyApplication.context, USER_TAG);
	}
	/**获取用户设置 */
	public static String getUserSetting() {
		return getString(FlyApplication.context, USER_SETTING);
	}
	/**获取用户密钥 */
	public static String getUserCode() {
		// Only reads USER_KEY_CODE; no method in this class writes that key, so it gives "" unless
		// something else stores it in this file.
		return getString(FlyApplication.context, USER_KEY_CODE);
	}
	/**
	 * 保存备注
	 */
	public static void saveRemark(String remark) {
		saveString(FlyApplication.context, USER_REMARK, remark);
	}
	/**
	 * 保存用户性别
	 */
	public static void saveUserSex(String sex) {
		saveString(FlyApplication.context, USER_SEX, sex);
	}
	/**
	 * 保存手机序列号
	 */
	public static void saveImei(String imei) {
		saveString(FlyApplication.context, USER_IMEI, imei);
	}
	/**
	 * 保存主题
	 */
	public static void saveStyle(String style) {
		saveString(FlyApplication.context, USER_STYLE, style);
	}
	/**
	 * 获取手机序列号
	 */
	public static String getImei() {
		return getString(FlyApplication.context, USER_IMEI);
	}
	/**
	 * 获取主题
	 */
	public static String getStyle() {
		return getString(FlyApplication.context, USER_STYLE);
	}
	/**
	 * 保存用户昵称名称
	 */
	public static void saveNikeName(String nikeName) {
		saveString(FlyApplication.context, USER_NIKE_NAME, nikeName);
	}
	/**
	 * 一个int类型
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            key
	 * @param value
	 *            value
	 */
	public static void saveInt(Context context, String key, int value) {
		// commit() writes synchronously on the calling thread and returns a success flag, which is
		// dropped here; the same holds for every save method below.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key gives 0, so a stored 0 and an absent value look the same. A key written
		// with another type makes SharedPreferences throw ClassCastException.
		int value = shared.getInt(key, 0);
		return value;
	}

	/**
	 * 一个Long类型
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            key
	 * @param value
	 *            value
	 */
	public static void saveLong(Context context, String key, long value) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static long getLong(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Missing keys read as 0L, just as getInt falls back to 0.
		long value = shared.getLong(key, 0);
		return value;
	}

	/**
	 * true/false类型
	 */
	public static void saveBoolean(Context context, String key, boolean value) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A key never saved reads as false, so callers cannot tell "unset" from an explicit false.
		boolean value = shared.getBoolean(key, false);
		return value;
	}

	/**
	 * 字符串类型
	 */
	public static void saveString(Context context, String key, String value) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// Each call opens its own Editor and commits it, so saving several fields costs one disk
		// write per field.
		editor.commit();
	}

	public static String getString(Context context, String key) {
		String value = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE).getString(key, "");
		return value;
	}

	/**
	 * Editor.remove drops the key whatever type its value has, so this also clears int, long and
	 * boolean entries despite its name.
	 */
	public static void removeString(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		Editor editor = shared.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 保存用户ID
	 */
	public static void saveUserId(Context context, String userid) {
		// Unlike the setters that take no Context, this one needs a Context from the caller.
		saveString(context, USER_ID, userid);
	}

	/**
	 * 保存用户名称
	 */
	public static void saveUserName(Context context, String username) {
		saveString(context, USER_NAME, username);
	}

	/**
	 * 保存用户密码
	 */
	public static void saveUserPassword(Context context, String userPassword) {
		// Stored through saveString under USER_PASSWORD and read back unchanged by
		// getUserPassword.
		saveString(context, USER_PASSWORD, userPassword);
	}

	public static String getUserId(Context context) {
		return getString(context, USER_ID);
	}

	public static String getUserName(Context context) {
		// Reads the same "user_name" entry as getUserAccount(), here through the given Context.
		return getString(context, USER_NAME);
	}

	public static String getUserPassword(Context context) {
		return getString(context, USER_PASSWORD);
	}

}
