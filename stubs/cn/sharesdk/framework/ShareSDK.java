/*
 * Stand-in for the ShareSDK framework, which can't be had here; sharing goes through OnekeyShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
