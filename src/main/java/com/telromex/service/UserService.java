package com.telromex.service;

import android.content.Context;
import android.os.Handler;

import com.telromex.common.constants.URLConstants;
import com.telromex.common.util.ServerValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Requests for the user, feedback and the channel checks. Replies with a handler reach it as the
 * String "result", empty when the request failed.
 */
public class UserService {

	public void submitIdea(Context context, Handler handler, String idea) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("content", idea);
		HttpUtil.post(handler, URLConstants.SUBMIT_IDEA, params);
	}

	/**
	 * The reply carries the new sessionKey when result is true.
	 */
	public static void login(Context context, Handler handler, String username, String password) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("username", username);
		params.put("password", password);
		HttpUtil.post(handler, URLConstants.USER_LOGIN, params);
	}

	/**
	 * The reply carries the new sessionKey when result is true.
	 */
	public static void alterPassword(Context context, Handler handler, String password) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("password", password);
		HttpUtil.post(handler, URLConstants.ALTER_USER_PASSWORD, params);
	}

	/**
	 * Waits for the server: whether this channel shows ads.
	 */
	public static boolean syncExamine(Context context, String channelKey, String imei) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("channelKey", channelKey);
		params.put("imei", imei);
		try {
			return new JSONObject(HttpUtil.syncPost(URLConstants.EXAMINE, params)).getBoolean("result");
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Waits for the server: the channel's market and validateCodeFileName, or null when it has no
	 * validate code.
	 */
	public static JSONObject hasMarketValidateCode(Context context) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("channelKey", ServerValidateUtil.getChannelKey(context));
		try {
			JSONObject obj = new JSONObject(HttpUtil.syncPost(URLConstants.GET_VALIDATE_CODE, params));
			return obj.getBoolean("result") ? obj : null;
		} catch (JSONException e) {
			return null;
		}
	}
}
