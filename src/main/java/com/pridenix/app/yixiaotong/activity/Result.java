/*
 * Parses a raw payment result string in three steps: the constructor stores it, parseResult splits
 * it into keys and strips the outer braces from each value, and getResult turns the status into a
 * message. getResult must follow parseResult, because before that resultStatus and memo are null
 * and it returns the failure text.
 */
package com.pridenix.app.yixiaotong.activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 解析支付宝返回的支付结果，格式为 resultStatus={…};memo={…};result={…}
 */
public class Result {
	private String rawResult;
	/** 签名不在这里验证，始终为false */
	public boolean isSignOk;
	/** 花括号内的状态码，"9000"为成功 */
	public String resultStatus;
	public String result;
	public String memo;

	public Result(String rawResult) {
		// A null input becomes an empty string, so parsing yields empty fields instead of
		// throwing.
		this.rawResult = rawResult == null ? "" : rawResult;
	}

	public void parseResult() {
		JSONObject json = string2JSON(rawResult, ";");
		resultStatus = unwrap(json.optString("resultStatus"));
		memo = unwrap(json.optString("memo"));
		result = unwrap(json.optString("result"));
	}

	/**
	 * 支付结果的说明文字
	 */
	public String getResult() {
		if ("9000".equals(resultStatus)) {
			return "支付成功";
		} else if (memo != null && memo.length() > 0) {
			return memo;
		}
		return "支付失败";
	}

	/**
	 * 把 key=value 以split连接的字符串转为JSONObject，value原样保留(含花括号)
	 */
	public JSONObject string2JSON(String src, String split) {
		JSONObject json = new JSONObject();
		// Pattern.quote makes the separator literal, because split takes a regex; for example,
		// "a={1};b={2}" gives the items "a={1}" and "b={2}".
		for (String item : src.split(Pattern.quote(split))) {
			int index = item.indexOf('=');
			// index > 0 skips items that have no '=' and items that begin with one, which would
			// give an empty key.
			if (index > 0) {
				try {
					json.put(item.substring(0, index).trim(), item.substring(index + 1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}

	private static String unwrap(String value) {
		// Only one pair of braces is removed, so "{{x}}" becomes "{x}".
		if (value.startsWith("{") && value.endsWith("}")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}
}
