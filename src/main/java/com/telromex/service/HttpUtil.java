package com.telromex.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telromex.common.util.SessionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Sends the services' requests to the server. Nothing here touches the network on the calling
 * thread except load, which the other members run on a thread of their own.
 */
class HttpUtil {

	/**
	 * Parameters that carry the signed-in user's session key, when there is one.
	 */
	static Map<String, Object> sessionParams(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sessionKey", SessionUtil.getSessionKey(context));
		return params;
	}

	/**
	 * Posts the form on a new thread; the handler gets the reply body as "result".
	 */
	static void post(final Handler handler, final String url, final Map<String, Object> params) {
		new Thread() {
			@Override
			public void run() {
				send(handler, post(url, params));
			}
		}.start();
	}

	static void send(Handler handler, String result) {
		Message msg = handler.obtainMessage();
		msg.getData().putString("result", result);
		handler.sendMessage(msg);
	}

	/**
	 * Posts the form on a new thread and waits for the reply body.
	 */
	static String syncPost(final String url, final Map<String, Object> params) {
		return await(new Callable<String>() {
			@Override
			public String call() {
				return post(url, params);
			}
		});
	}

	/**
	 * Runs the task on a new thread and waits for its value; null when it failed.
	 */
	static <T> T await(Callable<T> task) {
		FutureTask<T> future = new FutureTask<T>(task);
		new Thread(future).start();
		try {
			return future.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The reply body, empty when the request failed.
	 */
	private static String post(String url, Map<String, Object> params) {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (param.getValue() != null) {
					form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
							.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] bytes = load(url, form.toString());
		return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Posts the form, or gets the url when form is null; returns the reply's bytes, or null when
	 * the request failed.
	 */
	static byte[] load(String url, String form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
