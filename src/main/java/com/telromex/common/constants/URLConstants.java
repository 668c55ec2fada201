/*
 * Holds the base server addresses and every endpoint URL the app calls, each built by appending a
 * fixed path to SERVER_HOST. Each host is read from a system property when that property is set;
 * otherwise devMode picks the default. The endpoint constants are static finals computed when the
 * class is initialized, so they keep SERVER_HOST as it was at that moment. Changing SERVER_HOST or
 * devMode afterwards does not change them.
 */
package com.telromex.common.constants;

/**
 * URL常量类
 *
 */
public class URLConstants {
    /** *是否是开发模式 **/
    public static boolean devMode = false;
    
	/** 服务器路径, the system property SERVER_HOST overrides it **/
	public static String SERVER_HOST = System.getProperty("SERVER_HOST", devMode ? "http://192.168.1.111/dev_new" : "http://view.example");
	/** 图片服务器, the system property IMG_SERVER overrides it */
	public static String IMG_SERVER = System.getProperty("IMG_SERVER", devMode ? "http://192.168.1.111/dev_new" : "http://img.example");
	
	/**
	 * Paths are used exactly as written, some ending in ".html" and some not; for example,
	 * GET_NOTICE is SERVER_HOST followed by "/mobile/notice/get.html".
	 */
	public static final String GET_NOTICE						= SERVER_HOST + "/mobile/notice/get.html";
	public static final String INFO_MORE						= SERVER_HOST + "/mobile/info/more.html";
	public static final String INFO_SUPPORT						= SERVER_HOST + "/mobile/info/support";
	public static final String INFO_SHARE						= SERVER_HOST + "/mobile/info/share";
	public static final String USER_REGISTER					= SERVER_HOST + "/mobile/reg/register";
	public static final String USER_LOGIN						= SERVER_HOST + "/mobile/login/login";
	public static final String INFO_FAVORITE_MORE				= SERVER_HOST + "/mobile/favorite/more.html";
	public static final String INFO_FAVORITE_ADD				= SERVER_HOST + "/mobile/favorite/add";
	public static final String INFO_FAVORITE_CANCEL				= SERVER_HOST + "/mobile/favorite/cancel";
	public static final String INFO_COMMENT_ADD					= SERVER_HOST + "/mobile/comment/add";
	public static final String INFO_COMMENT_MORE				= SERVER_HOST + "/mobile/comment/more.html";
	public static final String INFO_PUBLISH						= SERVER_HOST + "/mobile/info/add";
	public static final String ALTER_USER_PASSWORD				= SERVER_HOST + "/mobile/user/alterPassword";
	public static final String ALTER_USER_NICKNAME				= SERVER_HOST + "/mobile/user/alterNickname";
	public static final String SUBMIT_IDEA						= SERVER_HOST + "/mobile/idea/submit";
	public static final String GET_USER_RESOURCE_LIST			= SERVER_HOST + "/mobile/info/resource.html";
	public static final String GET_USER_ONLINE_INFO_LIST		= SERVER_HOST + "/mobile/info/online.html";
	public static final String GET_USER_AUDIT_INFO_LIST			= SERVER_HOST + "/mobile/info/audit.html";
	public static final String EXAMINE							= SERVER_HOST + "/mobile/examine/examine";
	public static final String GET_VALIDATE_CODE				= SERVER_HOST + "/mobile/marketValidateCode/getValidateCode.html";
	public static final String SUBMIT_VALIDATE_CODE				= SERVER_HOST + "/mobile/marketValidateCode/submit";
}
