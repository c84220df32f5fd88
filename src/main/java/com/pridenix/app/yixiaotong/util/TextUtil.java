/*
 * Null-or-blank check and a weighted length count for input text.
 */
package com.pridenix.app.yixiaotong.util;

/**
 * Text checks used by the input screens.
 */
public class TextUtil {

	/**
	 * True for null, "" or only blanks.
	 */
	public static boolean stringIsNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Length where a Chinese (double-byte) character counts 2 and any other character 1, so 150
	 * Chinese characters give 300.
	 */
	public static int getTextLength(String s) {
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			// Any char above 0xff counts 2, not only Chinese ones: "a中" gives 3. A null argument
			// throws.
			length += s.charAt(i) > 0xff ? 2 : 1;
		}
		return length;
	}
}
