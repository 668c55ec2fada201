package com.telromex.common.util;

import android.content.Context;
import android.view.View;

import com.telromex.common.constants.ViewConstants;

public class ViewUtil {

	/**
	 * Sets the global sizes in ViewConstants. Each step adds 2 to every size, e.g. title 18, 20,
	 * 22. Values outside 0–2 leave the previous sizes in place.
	 */
	public static void changeFontSize(Context context) {
		int fontSize = SessionUtil.getFontSize(context);
		switch (fontSize) {
		case 0:
			ViewConstants.CURRENT_TITLE_SIZE = 18;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = 16;
			ViewConstants.CURRENT_CONTENT_SIZE = 18;
			ViewConstants.CURRENT_COMMENT_VIEW = 16;
			ViewConstants.CURRENT_BUTTON_SIZE = 18;
			ViewConstants.CURRENT_PUBLISHER_SIZE = 16;
			ViewConstants.CURRENT_SETTING_SIZE = ViewConstants.SETTING_TEXT_SIZE_SMALL;
			break;
		case 1:
			ViewConstants.CURRENT_TITLE_SIZE = 20;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = 18;
			ViewConstants.CURRENT_CONTENT_SIZE = 20;
			ViewConstants.CURRENT_COMMENT_VIEW = 18;
			ViewConstants.CURRENT_BUTTON_SIZE = 20;
			ViewConstants.CURRENT_PUBLISHER_SIZE = 18;
			ViewConstants.CURRENT_SETTING_SIZE = ViewConstants.SETTING_TEXT_SIZE_MIDDLE;
			break;
		case 2:
			ViewConstants.CURRENT_TITLE_SIZE = 22;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = 20;
			ViewConstants.CURRENT_CONTENT_SIZE = 22;
			ViewConstants.CURRENT_COMMENT_VIEW = 20;
			ViewConstants.CURRENT_BUTTON_SIZE = 22;
			ViewConstants.CURRENT_PUBLISHER_SIZE = 20;
			ViewConstants.CURRENT_SETTING_SIZE = ViewConstants.SETTING_TEXT_SIZE_BIG;
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for stored values outside 0–2.
	 */
	public static String getFontSize(Context context) {
		String fontSize = null;
		int size = SessionUtil.getFontSize(context);
		switch (size) {
		case 0:
			fontSize = "小";
			break;
		case 1:
			fontSize = "中";
			break;
		case 2:
			fontSize = "大";
			break;
		}
		return fontSize;
	}

	/**
	 * Returns null for modes other than 0 and 1.
	 */
	public static String getMode(Context context) {
		String mode = null;
		int modeType = SessionUtil.getMode(context);
		switch (modeType) {
		case 0:
			mode = "白天模式";
			break;
		case 1:
			mode = "夜间模式";
			break;
		}
		return mode;
	}
	
	/**
	 * Other mode values leave the background unchanged.
	 */
	public static void initMode(Context context,View view){
		int modeType = SessionUtil.getMode(context);
		switch (modeType) {
		case 0:
			view.setBackgroundColor(android.graphics.Color.WHITE);
			break;
		case 1:
			view.setBackgroundColor(android.graphics.Color.GRAY);
			break;
		}
	}
	
}
