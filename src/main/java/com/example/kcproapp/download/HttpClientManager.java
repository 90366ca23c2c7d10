package com.example.kcproapp.download;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载测试：在调用线程上下载整个地址的内容，结果以消息通知Handler。
 * 使用HttpURLConnection，所以会遵守http.proxyHost/http.proxyPort系统属性。
 */
public class HttpClientManager {
	/** 下载完成 */
	public static final int DOWNLOAD_SUCCESS = 238;
	/** 下载失败 */
	public static final int DOWNLOAD_FAILURE = 255;

	/**
	 * Both timeouts are in milliseconds: 10 seconds each.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 10000;

	private String url;
	private Handler handler;

	public HttpClientManager(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	/**
	 * 阻塞下载，须在工作线程中调用。
	 * 返回码为2xx且内容读完时发送238，否则发送255。
	 */
	public void doConnect() {
		HttpURLConnection connection = null;
		// Stays failure unless the whole body is read, so timeouts, non-2xx codes and read errors
		// all send 255.
		int what = DOWNLOAD_FAILURE;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			int code = connection.getResponseCode();
			if (code >= 200 && code < 300) {
				InputStream in = connection.getInputStream();
				try {
					byte[] buffer = new byte[8192];
					// Content is read and discarded; only reading to the end counts.
					while (in.read(buffer) != -1) {
					}
				} finally {
					in.close();
				}
				what = DOWNLOAD_SUCCESS;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Sent once, after the connection is closed, for either outcome.
		handler.sendEmptyMessage(what);
	}
}
