/*
 * Shows the welcome layout, sets up the AppConnect, MobclickAgent and ShareSDK libraries, then
 * runs a Baidu splash ad. The ad's own callbacks decide when to leave: hiding the ad, or a fourth
 * load failure, calls jump(), which opens InfoMain. onDestroy releases the ad, so any later use of
 * splashAd meets null.
 */
package com.telromex.bdcyy;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;
import com.baidu.appx.BDSplashAd;
import com.telromex.AdConstants;
import com.umeng.analytics.MobclickAgent;
import com.xo.yo.AppConnect;

public class Welcome extends MainActivity {

  // 停留时间,单位:毫秒
  private long stayTime = 1000 * 30;
  // 是否停留
  private boolean pause = false;
  private final static String CHANNEL_ID = "Baidu";
  private final static String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

  //百度广告
  private BDSplashAd splashAd = null;
  private int splashAdLoadCount = 0;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.welcome);

    // AppConnect初始化
    AppConnect.getInstance("YOUR_APPCONNECT_APP_ID", CHANNEL_ID, this);
    AppConnect.getInstance(this).initUninstallAd(this);

    // 友盟统计
    MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, UMENG_APPKEY, CHANNEL_ID);
    MobclickAgent.startWithConfigure(config);
    // 1000 * 60 * 30 = 1,800,000 ms, the span MobclickAgent is given for continuing one session.
    MobclickAgent.setSessionContinueMillis(1000 * 60 * 30); // 30分钟会话间隔
    
    // ShareSDK初始化
    ShareSDK.initSDK(this);

    // 百度闪屏广告
    splashAd = new BDSplashAd(this,
      "YOUR_BAIDU_AD_APP_ID", AdConstants.SDK_SPLASH_AD_ID);
    splashAd.setAdListener(new AdListener("Splash"));
    // 判断本地是否已经加载好数据了. 如果加载好就立马显示出来
    if (splashAd.isLoaded()) {
      splashAd.showAd();
    } else {
      // After loadAd the listener takes over: success calls showAd, and failure adds to
      // splashAdLoadCount.
      splashAd.loadAd();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    pause = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    pause = false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    splashAd.destroy();
    splashAd = null;
  }

  /**
   * Finishing after startActivity takes this screen off the back stack, so Back from InfoMain does
   * not return to the splash.
   */
  private void jump() {
    Intent intent = new Intent(Welcome.this, InfoMain.class);
    startActivity(intent);
    finish();
  }

  // 实现了后在onDestroy中调用splashAd.destroy().
  private class AdListener implements BDBannerAd.BannerAdListener,
    BDInterstitialAd.InterstitialAdListener, BDSplashAd.SplashAdListener {

    private String stringTag;

    public AdListener(String tag) {
      this.stringTag = tag;
    }
    
    // 加载失败达到4次后直接跳转
    @Override
    public void onAdvertisementDataDidLoadFailure() {
      // The counter is a field of the activity, not of the listener. Failures 1 to 3 only count
      // up, and the fourth (count 4) leaves the screen.
      splashAdLoadCount++;
      if (splashAdLoadCount >= 4) {
        jump();
      }
    }

    @Override
    public void onAdvertisementDataDidLoadSuccess() {
      // A loaded ad is shown at once, and its later hide callback moves on to InfoMain.
      splashAd.showAd();
    }

    @Override
    public void onAdvertisementViewDidClick() {
    }

    @Override
    public void onAdvertisementViewDidHide() {
      // The normal exit: once the shown ad hides, the app moves on.
      jump();
    }

    @Override
    public void onAdvertisementViewDidShow() {
    }

    @Override
    public void onAdvertisementViewWillStartNewIntent() {

    }
  }
}
