/*
 * Stand-in for the Baidu ad SDK's banner ad, which can't be had here; the app only names it.
 */
package com.baidu.appx;

public class BDBannerAd {

    public interface BannerAdListener {
    }
}
