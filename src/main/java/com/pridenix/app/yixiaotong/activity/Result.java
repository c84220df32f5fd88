package com.pridenix.app.yixiaotong.activity;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Pattern;

/**
 * 解析支付宝返回的支付结果，格式为 resultStatus={…};memo={…};result={…}
 */
public class Result {
	private String rawResult;
	/** result中的签名用Keys.PUBLIC验证是否通过 */
	public boolean isSignOk;
	/** 花括号内的状态码，"9000"为成功 */
	public String resultStatus;
	public String result;
	public String memo;

	public Result(String rawResult) {
		this.rawResult = rawResult == null ? "" : rawResult;
	}

	public void parseResult() {
		JSONObject json = string2JSON(rawResult, ";");
		resultStatus = unwrap(json.optString("resultStatus"));
		memo = unwrap(json.optString("memo"));
		result = unwrap(json.optString("result"));
		isSignOk = checkSign(result);
	}

	/**
	 * 支付结果的说明文字
	 */
	public String getResult() {
		if ("9000".equals(resultStatus)) {
			return "支付成功";
		} else if ("8000".equals(resultStatus)) {
			return "正在处理中";
		} else if ("6001".equals(resultStatus)) {
			return "用户取消支付";
		} else if ("6002".equals(resultStatus)) {
			return "网络连接出错";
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
		for (String item : src.split(Pattern.quote(split))) {
			int index = item.indexOf('=');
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
		if (value.startsWith("{") && value.endsWith("}")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	/**
	 * result形如 ...&sign_type="RSA"&sign="..."，sign_type之前的内容为签名原文
	 */
	private static boolean checkSign(String result) {
		int contentEnd = result.indexOf("&sign_type=");
		int signStart = result.indexOf("sign=\"", contentEnd);
		if (contentEnd < 0 || signStart < 0) {
			return false;
		}
		signStart += "sign=\"".length();
		int signEnd = result.indexOf('"', signStart);
		if (signEnd < 0) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(Keys.PUBLIC, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(key);
			signature.update(result.substring(0, contentEnd).getBytes("UTF-8"));
			return signature.verify(Base64.decode(result.substring(signStart, signEnd), Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
