/*
 * HTTP client for the app's server calls: each call opens a new connection, sends the parameters,
 * reads the reply fully and closes it. A static CookieManager shared by all calls replays stored
 * cookies before sending and records the reply's cookie headers afterwards, so calls after the
 * login carry its session.
 */
package com.pridenix.app.yixiaotong.util.http;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Posts to the school server: one form field "json" holding the parameters as JSON, UTF-8; the
 * reply text is returned. The session cookie the login sets goes with every later request.
 */
public class ConnectionUtil {
	public static final String BASE_URL = "http://campus-api.example/app/";

	private static final CookieManager cookieManager = new CookieManager();

	/**
	 * Posts to BASE_URL + action.
	 */
	public static String post(Map<String, Object> params, String action) throws IOException {
		return post(params, action, BASE_URL);
	}

	/**
	 * Posts to prefix + url.
	 */
	public static String post(Map<String, Object> params, String url, String prefix) throws IOException {
		// prefix comes first; the second argument is appended to it.
		URL target = new URL(prefix + url);
		// Cookies are kept for the whole host, so the session the login sets reaches every action.
		URI uri = URI.create(target.getProtocol() + "://" + target.getAuthority() + "/");
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Stored cookies for the host are added as request headers before the body is written,
			// after which headers can no longer be set.
			for (Map.Entry<String, List<String>> e : cookieManager.get(uri, conn.getRequestProperties()).entrySet()) {
				for (String value : e.getValue()) {
					conn.addRequestProperty(e.getKey(), value);
				}
			}
			// Parameters are serialised to JSON, URL-encoded and sent as the value of field json;
			// the UTF-8 charset in the header matches.
			byte[] body = ("json=" + URLEncoder.encode(JSON.toJSONString(params), "UTF-8")).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Throws IOException for error statuses, so a failing reply is not read and its
			// cookies are not stored.
			InputStream in = conn.getInputStream();
			// Recorded only after the response arrives; a login reply's session cookie is kept
			// here for later calls.
			cookieManager.put(uri, conn.getHeaderFields());
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			// Bytes are collected first and decoded once, so multi-byte characters split across
			// reads stay intact.
			return reply.toString("UTF-8");
		} finally {
			// Runs on success and failure alike, so each call releases its connection.
			conn.disconnect();
		}
	}
}
