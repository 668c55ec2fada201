/*
 * Keeps login state and display settings in one private SharedPreferences file, and sends the user
 * to the login screen when no session exists. The session key is stored exactly as given.
 * parseSessionKey passes it through the shared DES instance, and refreshSessionKey reads the
 * "accessdate" field of that result to update the stored user JSON. Font size, mode and the two ad
 * flags are read with defaults, so they return usable values before anything has been saved.
 */
package com.telromex.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telromex.bdcyy.user.Login;
import com.telromex.common.util.security.DES;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionUtil {

	/**
	 * Shared by every call to parseSessionKey. It is built once when the class loads and stays
	 * null if the constructor throws.
	 */
	private static DES des = null;

	static {
		if (des == null) {
			try {
				des = new DES();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every getter and setter goes through this method, so all keys live in the same file;
	 * renaming the file would leave values saved under the old name unread.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("www.telromex.com", Context.MODE_PRIVATE);
	}

	/**
	 * Saves the key first, so it is kept even if a later step fails. If the decrypted text is not
	 * JSON with "accessdate", or no user is stored (getUserInfo returns null), the exception is
	 * caught and printed and the stored user record stays as it was.
	 */
	public static void refreshSessionKey(Context context, String sessionKey) {
		saveSessionKey(context, sessionKey);
		try {
			String sessionStr = parseSessionKey(sessionKey);
			JSONObject user = new JSONObject(sessionStr);
			JSONObject oldUser = getUserInfo(context);
			oldUser.put("accessdate", user.getString("accessdate"));
			//更新访问时间
			saveUserInfo(context, oldUser.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将sessionKey保存到sharedPreferences中
	 * 
	 * @param context
	 * @param sessionKey
	 */
	public static void saveSessionKey(Context context, String sessionKey) {
		SharedPreferences preferences = getSharedPreferences(context);
		// commit writes synchronously; its boolean result is ignored here and in the other
		// setters.
		preferences.edit().putString("sessionKey", sessionKey).commit();
	}

	public static String getSessionKey(Context context) {
		return getSharedPreferences(context).getString("sessionKey", null);
	}

	public static String parseSessionKey(String sessionKey) throws Exception {
		return des.decrypt(sessionKey);
	}

	public static void logout(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		// Putting null removes the entry, so getSessionKey then returns null and authentication
		// treats the user as logged out; the stored "user" entry is kept.
		preferences.edit().putString("sessionKey", null).commit();
	}

	/**
	 * Returns true when a session key is stored; otherwise it starts the Login activity and
	 * returns false, and callers should stop their own work on false.
	 */
	public static boolean authentication(Context context) {
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey)) {
			Intent intent = new Intent(context, Login.class);
			context.startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * 获得登录用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static JSONObject getUserInfo(Context context) {
		// Returns null both when nothing is stored and when the stored string is not valid JSON.
		JSONObject user = null;
		try {
			String userString = getSharedPreferences(context).getString("user",
					null);
			if (!StringUtil.isEmpty(userString)) {
				user = new JSONObject(userString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	public static void saveUserInfo(Context context, String userString) {
		SharedPreferences preferences = getSharedPreferences(context);
		preferences.edit().putString("user", userString).commit();
	}

	/**
	 * 获得登录用户的相应字体设置
	 * 
	 * @param context
	 * @return
	 */
	public static int getFontSize(Context context) {
		// Defaults to 1, which ViewUtil maps to the middle sizes.
		return getSharedPreferences(context).getInt("fontSize", 1);
	}

	public static void saveFontSize(Context context, int fontSize) {
		SharedPreferences preferences = getSharedPreferences(context);
		preferences.edit().putInt("fontSize", fontSize).commit();
	}

	/**
	 * 获得登录用户的相应显示模式（黑白夜）
	 * 
	 * @param context
	 * @return
	 */
	public static int getMode(Context context) {
		// Defaults to 0, which ViewUtil treats as day mode with a white background.
		return getSharedPreferences(context).getInt("mode", 0);
	}

	public static void saveMode(Context context, int mode) {
		SharedPreferences preferences = getSharedPreferences(context);
		preferences.edit().putInt("mode", mode).commit();
	}

	public static void setCloseInterstitial(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		// Only ever stores true; nothing in this class sets the flag back to false.
		preferences.edit().putBoolean("isCloseInterstitial", true).commit();
	}
	public static  boolean isCloseInterstitial(Context context) {
		return getSharedPreferences(context).getBoolean("isCloseInterstitial", false);
	}

	public static void setCloseBanner(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		preferences.edit().putBoolean("isCloseBanner", true).commit();
	}
	public static  boolean isCloseBanner(Context context) {
		return getSharedPreferences(context).getBoolean("isCloseBanner", false);
	}

	
}
