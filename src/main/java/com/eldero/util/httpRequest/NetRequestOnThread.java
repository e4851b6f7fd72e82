/*
 * Runs each request on a new thread and posts one Message back to a shared Handler on the main
 * looper. The Message carries the listener as obj, the request code as arg1 and the Bundle as
 * data, and the Handler calls onSuccess or onFail from its what. GET or POST is chosen only by
 * whether params is null. There is no queue or cancel: every call starts its own thread, and the
 * message keeps the listener until it is delivered.
 */
package com.eldero.util.httpRequest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.util.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP requests on a background thread. The answer goes back to the main thread through a
 * Handler and reaches the listener there: onSuccess with the body under Constant.JSON_BACK for a
 * 200 answer, otherwise onFail with Constant.SERVER_ERROR (another status) or
 * Constant.BAD_NetWork (no connection) under the same key.
 */
public class NetRequestOnThread {

	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAIL = 2;

	/**
	 * Made once, lazily, and bound to the main looper, so it delivers on the main thread whichever
	 * thread makes the first request.
	 */
	private static Handler handler;

	private static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// listener must not be null: the call below would throw on the main thread.
					NetRequestListener listener = (NetRequestListener) msg.obj;
					if (msg.what == MSG_SUCCESS) {
						listener.onSuccess(msg.getData(), msg.arg1);
					} else if (msg.what == MSG_FAIL) {
						listener.onFail(msg.getData(), msg.arg1);
					}
				}
			};
		}
		return handler;
	}

	/** GET url; the answer comes to listener with requestCode. */
	public static void getRequestOnThread(final String url, final int requestCode,
			final NetRequestListener listener) {
		start(url, null, requestCode, listener);
	}

	/** POST params as a UTF-8 form to url; the answer comes to listener with requestCode. */
	public static void postRequestOnThread(final String url, final Map<String, String> params,
			final int requestCode, final NetRequestListener listener) {
		// A null params map makes this a GET; an empty map sends a POST with an empty body.
		start(url, params, requestCode, listener);
	}

	private static void start(final String url, final Map<String, String> params,
			final int requestCode, final NetRequestListener listener) {
		// The Handler is fetched on the calling thread before the worker starts.
		final Handler h = getHandler();
		new Thread() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				int what;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(HttpUtil.toServer(url)).openConnection();
					conn.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
					conn.setReadTimeout(HttpUtil.READ_TIMEOUT);
					if (params != null) {
						// UnsupportedEncodingException is an IOException, so a failure here ends
						// in BAD_NetWork.
						byte[] body = formBody(params).getBytes("UTF-8");
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						// A fixed length sends the body with a Content-Length header; it must
						// match the bytes written below exactly.
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					// getResponseCode carries out the request; a timeout or refused connection
					// here, or a failed body read after a 200, all end in the IOException branch
					// as BAD_NetWork.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						bundle.putString(Constant.JSON_BACK, HttpUtil.readBody(conn.getInputStream()));
						what = MSG_SUCCESS;
					} else {
						bundle.putString(Constant.JSON_BACK, Constant.SERVER_ERROR);
						what = MSG_FAIL;
					}
				} catch (IOException e) {
					e.printStackTrace();
					bundle.putString(Constant.JSON_BACK, Constant.BAD_NetWork);
					what = MSG_FAIL;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// obtainMessage(what, arg1, arg2, obj) puts requestCode into arg1, which
				// handleMessage passes back to the listener.
				Message msg = h.obtainMessage(what, requestCode, 0, listener);
				msg.setData(bundle);
				h.sendMessage(msg);
			}
		}.start();
	}

	private static String formBody(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Pairs follow the map's iteration order. Example: {"a":"1 2","b":null} gives
			// "a=1+2&b=".
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			if (entry.getValue() != null) {
				sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
