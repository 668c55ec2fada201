/*
 * Stand-in for the Baidu ad SDK's interstitial ad, which can't be had here; the app only names it.
 */
package com.baidu.appx;

public class BDInterstitialAd {

    public interface InterstitialAdListener {
    }
}
