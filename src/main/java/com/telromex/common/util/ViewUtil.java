/*
 * Turns the font-size and mode numbers stored by SessionUtil into display settings. changeFontSize
 * copies one of three preset size groups from ViewConstants into its shared CURRENT_* fields,
 * which other views read. It must therefore run before those views size their text. The other
 * methods map the same stored numbers to labels or a background colour.
 */
package com.telromex.common.util;

import android.content.Context;
import android.view.View;

import com.telromex.common.constants.ViewConstants;

public class ViewUtil {

	/**
	 * A value of 0 selects the SMALL group, 1 the MIDDLE group and 2 the BIG group; any other
	 * value leaves the CURRENT_* fields unchanged. For example, with nothing saved SessionUtil
	 * returns 1, so the MIDDLE sizes apply.
	 */
	public static void changeFontSize(Context context) {
		int fontSize = SessionUtil.getFontSize(context);
		switch (fontSize) {
		case 0:
			ViewConstants.CURRENT_TITLE_SIZE = ViewConstants.SMALL_TITLE_SIZE;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = ViewConstants.SMALL_PUBLISHDATE_SIZE;
			ViewConstants.CURRENT_CONTENT_SIZE = ViewConstants.SMALL_CONTENT_SIZE;
			ViewConstants.CURRENT_COMMENT_VIEW = ViewConstants.SMALL_COMMENT_VIEW_SIZE;
			ViewConstants.CURRENT_BUTTON_SIZE = ViewConstants.SMALL_BUTTON_SIZE;
			ViewConstants.CURRENT_PUBLISHER_SIZE = ViewConstants.SMALL_PUBLISHER_SIZE;
			ViewConstants.CURRENT_SETTING_SIZE = ViewConstants.SETTING_TEXT_SIZE_SMALL;
			break;
		case 1:
			ViewConstants.CURRENT_TITLE_SIZE = ViewConstants.MIDDLE_TITLE_SIZE;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = ViewConstants.MIDDLE_PUBLISHDATE_SIZE;
			ViewConstants.CURRENT_CONTENT_SIZE = ViewConstants.MIDDLE_CONTENT_SIZE;
			ViewConstants.CURRENT_COMMENT_VIEW = ViewConstants.MIDDLE_COMMENT_VIEW_SIZE;
			ViewConstants.CURRENT_BUTTON_SIZE = ViewConstants.MIDDLE_BUTTON_SIZE;
			ViewConstants.CURRENT_PUBLISHER_SIZE = ViewConstants.MIDDLE_PUBLISHER_SIZE;
			ViewConstants.CURRENT_SETTING_SIZE = ViewConstants.SETTING_TEXT_SIZE_MIDDLE;
			break;
		case 2:
			ViewConstants.CURRENT_TITLE_SIZE = ViewConstants.BIG_TITLE_SIZE;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = ViewConstants.BIG_PUBLISHDATE_SIZE;
			ViewConstants.CURRENT_CONTENT_SIZE = ViewConstants.BIG_CONTENT_SIZE;
			ViewConstants.CURRENT_COMMENT_VIEW = ViewConstants.BIG_COMMENT_VIEW_SIZE;
			ViewConstants.CURRENT_BUTTON_SIZE = ViewConstants.BIG_BUTTON_SIZE;
			ViewConstants.CURRENT_PUBLISHER_SIZE = ViewConstants.BIG_PUBLISHER_SIZE;
			ViewConstants.CURRENT_SETTING_SIZE = ViewConstants.SETTING_TEXT_SIZE_BIG;
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the label for 0, 1 or 2, and null for any other stored value, so callers that
	 * display it must handle null.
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
	 * Only 0 and 1 have labels; any other stored mode gives null.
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
	 * Mode 0 sets a white background and mode 1 a gray one; any other value leaves the view's
	 * background untouched.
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
