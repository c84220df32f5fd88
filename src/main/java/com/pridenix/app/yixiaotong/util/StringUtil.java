/*
 * String test helper; unlike TextUtil.stringIsNull, blanks count as content.
 */
package com.pridenix.app.yixiaotong.util;

public class StringUtil {

	/**
	 * True for null or "".
	 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
