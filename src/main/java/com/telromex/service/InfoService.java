package com.telromex.service;

import android.content.Context;
import android.os.Handler;

import com.telromex.common.constants.URLConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Requests for infos, favorites and comments. Each reply reaches its handler as the String
 * "result", empty when the request failed.
 */
public class InfoService {

	/**
	 * One page (10) of a category's infos; infoSort 0 is newest first, 1 most favorited first. A
	 * beginDate ("yyyy-MM-dd") keeps only the infos published that day.
	 */
	public static void moreInfo(Context context, Handler handler, String beginDate, int categoryid, int infoSort, int page) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("beginDate", beginDate);
		params.put("categoryid", categoryid);
		params.put("infoSort", infoSort);
		params.put("page", page);
		HttpUtil.post(handler, URLConstants.INFO_MORE, params);
	}

	/**
	 * One page of the signed-in user's favorites in a category.
	 */
	public static void moreFavorite(Context context, Handler handler, int categoryid, int page) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("categoryid", categoryid);
		params.put("page", page);
		HttpUtil.post(handler, URLConstants.INFO_FAVORITE_MORE, params);
	}

	/**
	 * Waits for the server and returns its result, true when the favorite was stored; the reply
	 * also reaches the handler.
	 */
	public static boolean addFavorite(Context context, Handler handler, int userid, int infoid, int categoryid) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("userid", userid);
		params.put("infoid", infoid);
		params.put("categoryid", categoryid);
		String result = HttpUtil.syncPost(URLConstants.INFO_FAVORITE_ADD, params);
		HttpUtil.send(handler, result);
		try {
			return new JSONObject(result).getBoolean("result");
		} catch (JSONException e) {
			return false;
		}
	}

	public static void cancelFavorite(Context context, Handler handler, int userid, int infoid) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("userid", userid);
		params.put("infoid", infoid);
		HttpUtil.post(handler, URLConstants.INFO_FAVORITE_CANCEL, params);
	}

	public static void comment(Context context, Handler handler, int infoid, String content) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("infoid", infoid);
		params.put("content", content);
		HttpUtil.post(handler, URLConstants.INFO_COMMENT_ADD, params);
	}

	/**
	 * 第一页评论
	 */
	public static void moreComment(Context context, Handler handler, int infoid) {
		moreComment(context, handler, infoid, 1);
	}

	/**
	 * One page (10) of an info's comments, oldest first.
	 */
	public static void moreComment(Context context, Handler handler, int infoid, int page) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("infoid", infoid);
		params.put("page", page);
		HttpUtil.post(handler, URLConstants.INFO_COMMENT_MORE, params);
	}

	/**
	 * Publishes the signed-in user's text into the category.
	 */
	public static void publish(Context context, Handler handler, int categoryid, String content) {
		Map<String, Object> params = HttpUtil.sessionParams(context);
		params.put("categoryid", categoryid);
		params.put("content", content);
		HttpUtil.post(handler, URLConstants.INFO_PUBLISH, params);
	}
}
