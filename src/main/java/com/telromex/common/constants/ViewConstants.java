/*
 * Holds the text sizes used by the views. There are three fixed sets (small, middle and big), each
 * giving titles, content and buttons two points more than comments, publisher and publish date.
 * Each step up a set adds two points, for example titles 18, 20 and 22.
 */
package com.telromex.common.constants;

/**
 * 页面显示常量
 *
 */
public class ViewConstants {
	/**
	 * 文字大小常量
	 */
	public static int SETTING_TEXT_SIZE_SMALL						= 16;
	/**
	 * The setting sizes are mutable and step by two, the same as the title sets.
	 */
	public static int SETTING_TEXT_SIZE_MIDDLE						= 18;
	public static int SETTING_TEXT_SIZE_BIG							= 20;
	
	/**	小字体	**/
	public static final int SMALL_TITLE_SIZE						= 18;
	public static final int SMALL_CONTENT_SIZE						= 18;
	public static final int SMALL_BUTTON_SIZE						= 18;
	public static final int SMALL_COMMENT_VIEW_SIZE					= 16;
	public static final int SMALL_PUBLISHER_SIZE					= 16;
	public static final int SMALL_PUBLISHDATE_SIZE					= 16;
	
	/**	中字体	**/
	public static final int MIDDLE_TITLE_SIZE						= 20;
	public static final int MIDDLE_CONTENT_SIZE						= 20;
	public static final int MIDDLE_BUTTON_SIZE						= 20;
	public static final int MIDDLE_COMMENT_VIEW_SIZE				= 18;
	public static final int MIDDLE_PUBLISHER_SIZE					= 18;
	public static final int MIDDLE_PUBLISHDATE_SIZE					= 18;
	
	/** 大字体	**/
	public static final int BIG_TITLE_SIZE							= 22;
	public static final int BIG_CONTENT_SIZE						= 22;
	public static final int BIG_BUTTON_SIZE							= 22;
	public static final int BIG_COMMENT_VIEW_SIZE					= 20;
	public static final int BIG_PUBLISHER_SIZE						= 20;
	public static final int BIG_PUBLISHDATE_SIZE					= 20;
	
	/** 当前字体 **/
	public static int CURRENT_TITLE_SIZE							= MIDDLE_TITLE_SIZE;
	public static int CURRENT_PUBLISHDATE_SIZE						= MIDDLE_PUBLISHDATE_SIZE;
	public static int CURRENT_CONTENT_SIZE							= MIDDLE_CONTENT_SIZE;
	public static int CURRENT_BUTTON_SIZE							= MIDDLE_BUTTON_SIZE;
	public static int CURRENT_COMMENT_VIEW							= MIDDLE_COMMENT_VIEW_SIZE;
	public static int CURRENT_PUBLISHER_SIZE						= MIDDLE_PUBLISHER_SIZE;
	public static int CURRENT_SETTING_SIZE							= SETTING_TEXT_SIZE_MIDDLE;
}
