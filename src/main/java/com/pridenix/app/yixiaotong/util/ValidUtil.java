package com.pridenix.app.yixiaotong.util;

/**
 * Input format checks. Each returns "" when the text is acceptable, else the reason.
 */
public class ValidUtil {

	/**
	 * A password is 6 to 16 letters or digits.
	 */
	public static String validPassword(String password) {
		if (password == null || password.length() == 0) {
			return "请输入密码";
		}
		if (password.length() < 6 || password.length() > 16) {
			return "密码长度为6-16位";
		}
		if (!password.matches("[A-Za-z0-9]+")) {
			return "密码只能由字母和数字组成";
		}
		return "";
	}
}
