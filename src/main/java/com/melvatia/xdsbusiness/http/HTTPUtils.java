/*
 * Thin wrapper over HttpURLConnection for form POSTs, GETs and cached image downloads. Every
 * request goes through open, which sets the connect and read timeouts. Text responses go through
 * read, which returns the body decoded as UTF-8, but only for HTTP 200. Errors are logged and
 * turned into an empty string or null instead of being thrown, so a caller cannot tell a failure
 * from an empty body.
 */
package com.melvatia.xdsbusiness.http;

import android.net.Uri;

import com.melvatia.xdsbusiness.utils.Logger;
import com.melvatia.xdsbusiness.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP 请求
 */
public class HTTPUtils {

	public static final String TAG = "HTTPUtils";

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 以 UTF-8 表单方式 POST，返回响应正文，失败时返回空字符串
	 */
	public static String post(String url, Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				// Pairs are joined in the map's iteration order; for example {a=1, b=x y} becomes
				// a=1&b=x+y, and a null value is sent as an empty string.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			return read(conn);
		} catch (IOException e) {
			Logger.e(TAG, "POST失败: " + url + " " + e);
			return "";
		}
	}

	/**
	 * GET，返回响应正文，失败时返回空字符串
	 */
	public static String get(String url) {
		try {
			return read(open(url));
		} catch (IOException e) {
			Logger.e(TAG, "GET失败: " + url + " " + e);
			return "";
		}
	}

	/**
	 * 把图片下载到缓存目录（已下载过的不再下载），返回文件的 Uri，失败时返回 null
	 */
	public static Uri getImageURI(String imgUrl, File cacheDir) {
		// The cache file is named by the MD5 hex of the URL, so the same URL always maps to the
		// same file.
		File file = new File(cacheDir, MD5.toMD5(imgUrl));
		if (file.exists()) {
			return Uri.fromFile(file);
		}
		// The download is written to a .tmp file and renamed only after the full copy, so a
		// partial download is never taken as a cached file.
		File tmp = new File(cacheDir, file.getName() + ".tmp");
		try {
			HttpURLConnection conn = open(imgUrl);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			copy(in, out);
			out.close();
			in.close();
			return tmp.renameTo(file) ? Uri.fromFile(file) : null;
		} catch (IOException e) {
			Logger.e(TAG, "图片下载失败: " + imgUrl + " " + e);
			tmp.delete();
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Any status other than 200 gives an empty body, the same result as an I/O failure.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return "";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
