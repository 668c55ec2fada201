/*
 * Holds process-wide static state that decides whether to show ads and a channel-level validation
 * code, filled by server calls made through UserService and ImageService. isShowAD sets showAD
 * from a check keyed by channel key and IMEI. hasMarketValidateCode sets hasValidateCode, market,
 * the file name and the downloaded bitmap. canDisplayValidateCode combines these flags, so both
 * checks must run before it can return true. Activation is stored separately in private
 * SharedPreferences, which outlives the process, unlike the static fields.
 */
package com.telromex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.telromex.service.ImageService;
import com.telromex.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器端验证
 * 1. 是否显示广告
 * 2. 渠道是否显示验证码
 * 3. 用户是否已激活验证码
 */
public class ServerValidateUtil {
    /** 是否已显示过验证码 */
    public static boolean validateCodeDisplayed = false;
    /** 市场 */
    public static String market;
    /** 验证码文件名称 */
    public static String validateCodeFileName;
    /** 验证码图片 */
    public static Bitmap validateCodeBitmap;
    /** 是否配置了审核信息 **/
    public static boolean showAD = false;
    /** 是否设置了激活码 **/
    public static boolean hasValidateCode;

    /**
     * 可以显示验证码
     * @return
     */
    public static boolean canDisplayValidateCode() {
        // With showAD and hasValidateCode both true and validateCodeDisplayed false this returns
        // true; setting validateCodeDisplayed makes it false.
        return showAD && hasValidateCode && !validateCodeDisplayed;
    }

    /**
     * 获取渠道号
     * @param context
     * @return
     */
    public static String getChannelKey(Context context) {
        String packageName = context.getPackageName();
        String channel = "";
        String versionName = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = ai.metaData.getString("UMENG_CHANNEL");
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Uses versionName, whereas ApplicationInfoUtil.getAppKey uses versionCode. If the package
        // lookup fails, the empty defaults remain, giving the package name followed by two
        // underscores.
        return packageName + "_" + versionName + "_" + channel;
    }
    
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		String imei = tm.getDeviceId();
		
		return imei;
	}

    /**
     * 从服务器端获取是否显示广告
     * @return
     */
	public static boolean isShowAD(Context context) {
        String channelKey = getChannelKey(context);
		String imei = getIMEI(context);
		boolean result = UserService.syncExamine(context, channelKey, imei);
		// The result is kept in showAD so canDisplayValidateCode can read it later without calling
		// the server again.
		showAD = result;
		
		return result;
	}
	
	/**
	 * 判断是否有渠道级验证码，true-有渠道级验证码，false-没有渠道级验证码
	 * @return
	 */
	public static boolean hasMarketValidateCode(Context context) {
		boolean result = false;
		JSONObject obj = UserService.hasMarketValidateCode(context);
		// A null reply means there is no channel code, and the static fields keep their earlier
		// values.
		if(obj != null) {
			hasValidateCode = true;
			try {
				market = obj.getString("market");
				validateCodeFileName = obj.getString("validateCodeFileName");
	            String url = ImageUtil.getValidateCodeURL(market, validateCodeFileName);
	            validateCodeBitmap = ImageService.syncLoadValidateCode(url);
	            if(validateCodeBitmap == null) {
	            	// The flag is set before the image download and cleared when no bitmap comes
	            	// back, so a failed download makes the method return false.
	            	hasValidateCode = false;
	            	return result;
	            }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 是否已激活验证码
	 * @return
	 */
	public static boolean isActivation(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		// Returns false until activation has stored true.
		boolean activation = sharedPreferences.getBoolean("activation", false);
		
		return activation;
	}
	
	public static void activation(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		preferences.edit().putBoolean("activation", true).commit();
	}

	private static SharedPreferences getSharedPreferences(Context context) {
		// isActivation and activation both use this one file name, which is how the stored flag is
		// found again.
		SharedPreferences preferences = context.getSharedPreferences("www.telromex.com", Context.MODE_PRIVATE);
		return preferences;
	}
}
