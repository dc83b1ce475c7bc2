/*
 * Sends one blocking form-encoded POST and returns the response body decoded as UTF-8. Any
 * exception or non-200 status becomes null, so a caller cannot tell a network error from a server
 * error.
 */
package com.ixtanex.qctt.dao;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的表单 POST 请求，在后台线程调用
 */
public class HttpClientDao {

	/**
	 * Used for both connecting and reading, so each phase can block for up to about 15 seconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	/** Posts params form-encoded to url; the answer's body, or null when the call fails. */
	public static String getListHttpClientPost(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Null params send an empty body, and null values are sent as empty strings; for
			// example {a=1, b=null} becomes "a=1&b=", in the map's iteration order.
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0) body.append('&');
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success; 201, 204 and any other status return null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// Copies in 4 KB chunks until read returns -1 at end of stream.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) conn.disconnect();
		}
	}
}
