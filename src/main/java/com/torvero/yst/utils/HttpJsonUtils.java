/*
 * Sends blocking HTTP requests through HttpURLConnection and returns the response body as UTF-8
 * text; a null body means GET, and any other body means a form-encoded POST. Both post overloads
 * and getResultStr end in request, which wraps every failure in a RuntimeException and logs the
 * traffic when isDebug is set.
 */
package com.torvero.yst.utils;

import com.torvero.yst.api.Const;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求接口，返回应答正文
 */
public class HttpJsonUtils {
	public static boolean isDebug = Const.debug;
	private static final int TIMEOUT = 30 * 1000;

	/** 表单方式POST */
	public static String post(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Keys and values are URL-encoded in map iteration order, with null values sent as
			// empty, so {a: x y, b: null} becomes a=x+y&b=. An empty map yields an empty but
			// non-null body, so the request is still a POST.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return post(url, sb.toString());
	}

	public static String post(String url, String params) {
		return request(url, params);
	}

	public static String getResultStr(String url) {
		return request(url, null);
	}

	private static String request(String url, String body) {
		if (isDebug) {
			Lg.debug(url + (body == null ? "" : "  " + body));
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// A status of 400 or above reads the error stream, so the caller gets the server's
			// error text instead of an exception. A null stream leaves the result empty.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			String result = buf.toString("UTF-8");
			if (isDebug) {
				Lg.debug(result);
			}
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
