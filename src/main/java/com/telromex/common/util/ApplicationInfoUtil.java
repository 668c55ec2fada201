/*
 * Builds an app identifier from the installed package's name, its version code and the
 * UMENG_CHANNEL manifest metadata, falling back to fixed defaults when a lookup fails.
 */
package com.telromex.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApplicationInfoUtil {
    
    /**
     * Returns packageName_versionCode_channel, for example "<package>_3_web" for version code 3
     * and channel "web". If the package lookup throws, the result is an empty string.
     */
    public static String getAppKey(Context activity) {
    	String myApiKey = "";
    	
        try {
        	PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        	myApiKey = pi.packageName + "_" + pi.versionCode + "_" + getAPPChannel(activity);
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
        }
        
        return myApiKey;
    }
    
    /**
     * Returns "no" when the package is not found, when the manifest has no metadata bundle (the
     * NullPointerException path), or when the key is absent (null).
     */
    public static String getAPPChannel(Context activity) {
    	String channel = "no";
    	
        try {
        	ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        	channel = ai.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
        }
        
        if(channel == null) {
        	channel = "no";
        }
        
        return channel;
    }

}
