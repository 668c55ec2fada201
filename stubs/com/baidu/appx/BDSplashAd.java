/*
 * Stand-in for the Baidu ad SDK's splash ad, which can't be had here; it shows no ad.
 * A load reports success and a shown splash reports show and then hide, each posted to the
 * main thread, so the app goes on as after a real splash.
 */
package com.baidu.appx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDSplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private boolean loaded;

    public BDSplashAd(Context context, String appId, String adId) {
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdvertisementDataDidLoadSuccess();
                }
            }
        });
    }

    public void showAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdvertisementViewDidShow();
                    listener.onAdvertisementViewDidHide();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public interface SplashAdListener {
        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewDidHide();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewWillStartNewIntent();
    }
}
