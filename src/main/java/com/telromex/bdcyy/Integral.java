/*
 * Lets the user open the AppConnect offer wall to earn points, then spend them to remove ads. A
 * successful spend sets the matching SessionUtil flag, shows a toast and refreshes the balance. A
 * refused spend only says how many points were needed.
 */
package com.telromex.bdcyy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telromex.common.util.SessionUtil;
import com.xo.yo.AppConnect;

/**
 * 赚积分去广告: the offer wall earns points, which remove the banner or the pop-up ads for good.
 */
public class Integral extends BaseActivity {

	/**
	 * Each price both labels its button and is the amount spent, so changing it here updates both.
	 */
	private static final int REMOVE_BANNER_POINTS = 100;
	private static final int REMOVE_INTERSTITIAL_POINTS = 200;

	private TextView integralView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		integralView = (TextView) findViewById(R.id.integralView);
		Button getIntegralButton = (Button) findViewById(R.id.getIntegralButton);
		getIntegralButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConnect.getInstance(Integral.this).showOffers(Integral.this);
			}
		});
		Button removeBanner = (Button) findViewById(R.id.removeBanner);
		removeBanner.setText("去除横幅广告 (" + REMOVE_BANNER_POINTS + "积分)");
		removeBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set only when the spend went through; a refused spend leaves the ad
				// setting as it was.
				if (spendPoints(REMOVE_BANNER_POINTS)) {
					SessionUtil.setCloseBanner(Integral.this);
				}
			}
		});
		Button removeInterstitial = (Button) findViewById(R.id.removeInterstitial);
		removeInterstitial.setText("去除插屏广告 (" + REMOVE_INTERSTITIAL_POINTS + "积分)");
		removeInterstitial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spendPoints(REMOVE_INTERSTITIAL_POINTS)) {
					SessionUtil.setCloseInterstitial(Integral.this);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate picks up points earned on the offer wall once
		// the user comes back.
		showPoints();
	}

	/**
	 * Spends the points through AppConnect; short of them, says how many are needed and spends
	 * none.
	 */
	private boolean spendPoints(int points) {
		// Only the boolean from AppConnect decides success; the balance shown afterwards is read
		// back from AppConnect, not computed here.
		boolean spent = AppConnect.getInstance(this).spendPoints(points);
		if (spent) {
			Toast.makeText(this, "广告已去除", Toast.LENGTH_SHORT).show();
			showPoints();
		} else {
			Toast.makeText(this, "积分不足, 需要" + points + "积分", Toast.LENGTH_SHORT).show();
		}
		return spent;
	}

	private void showPoints() {
		integralView.setText("当前积分: " + AppConnect.getInstance(this).getPoints());
	}
}
