/*
 * Format checks that return an error message instead of a boolean, so callers test for the empty
 * string.
 */
package com.pridenix.app.yixiaotong.util;

/**
 * Input format checks. Each returns "" when the text is acceptable, else the reason.
 */
public class ValidUtil {

	/**
	 * A password is 6 to 16 letters or digits.
	 */
	public static String validPassword(String password) {
		// matches needs the whole string to fit: 6 letters pass, 17 characters or any symbol fail.
		return password != null && password.matches("[A-Za-z0-9]{6,16}") ? "" : "密码为6-16位字母或数字";
	}
}
