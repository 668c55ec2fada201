/*
 * Stand-in for the AppConnect offer wall and ad SDK, which can't be had here. The pop-up ad is a
 * plain cancelable dialog, the banner a plain view, and the offer wall shows nothing. Points are
 * 0 until awardPoints, which only a test calls, adds some.
 */
package com.xo.yo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppConnect {

    private static AppConnect instance;

    private Dialog popAdDialog;
    private int points;

    public static AppConnect getInstance(String appId, String channel, Context context) {
        return getInstance(context);
    }

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void initUninstallAd(Context context) {
    }

    public void showOffers(Context context) {
    }

    public void initPopAd(Context context) {
    }

    public void showPopAd(Context context) {
        popAdDialog = new Dialog(context);
        popAdDialog.setCancelable(true);
        popAdDialog.setContentView(adView(context));
        popAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (popAdDialog == dialog) {
                    popAdDialog = null;
                }
            }
        });
        popAdDialog.show();
    }

    public Dialog getPopAdDialog() {
        return popAdDialog;
    }

    public void showBannerAd(Context context, LinearLayout container) {
        container.addView(adView(context));
    }

    public int getPoints() {
        return points;
    }

    /**
     * Takes the points and returns true, or returns false and takes none when there are too few.
     */
    public boolean spendPoints(int amount) {
        if (amount > points) {
            return false;
        }
        points -= amount;
        return true;
    }

    public void awardPoints(int amount) {
        points += amount;
    }

    private TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        return view;
    }
}
