package com.telromex;

/**
 * 广告常量
 */
public class AdConstants {
	/** 百度闪屏广告位 **/
	public static final String SDK_SPLASH_AD_ID = "YOUR_BAIDU_SPLASH_AD_ID";
}
