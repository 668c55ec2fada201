/*
 * Stand-in for the Baidu ad SDK's app wall, which can't be had here; the app only names it.
 */
package com.baidu.appx;

public class BDAppWallAd {
}
