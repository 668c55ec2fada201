/*
 * Robolectric test of the points screen reached from Setting row 4: removing the banner costs 100
 * points, and a short balance gets a toast instead. Unlike the other test classes it does not
 * extend TestApp.
 */
package com.telromex.bdcyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.telromex.TestApp;
import com.telromex.common.util.SessionUtil;
import com.xo.yo.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    @Test
    public void pointsRemoveAnAdOnlyWhenThereAreEnough() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ((ListView) setting.findViewById(R.id.settingList)).performItemClick(null, 4, 4);
        Integral integral = TestApp.next(setting);
        TextView points = integral.findViewById(R.id.integralView);
        assertEquals("当前积分: 0", points.getText().toString());

        integral.findViewById(R.id.removeBanner).performClick();
        assertEquals("积分不足, 需要100积分", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionUtil.isCloseBanner(integral));

        // With 150 points awarded, the interstitial stays on but the banner can be removed,
        // leaving 150 - 100 = 50 on show.
        AppConnect.getInstance(integral).awardPoints(150);
        integral.findViewById(R.id.removeInterstitial).performClick();
        assertFalse(SessionUtil.isCloseInterstitial(integral));
        integral.findViewById(R.id.removeBanner).performClick();
        assertTrue(SessionUtil.isCloseBanner(integral));
        assertEquals("当前积分: 50", points.getText().toString());
        // Spends the remaining 50 so the balance ends at the 0 the test started from.
        AppConnect.getInstance(integral).spendPoints(50);
    }
}
