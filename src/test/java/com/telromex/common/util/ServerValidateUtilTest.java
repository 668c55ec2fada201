/*
 * Runs ServerValidateUtil against TestApp's server, with READ_PHONE_STATE granted first in each
 * test. With the server up, ads show, a market validate code is fetched with its bitmap, and
 * activation is stored. With the server stopped, the ad and validate-code checks answer false.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.telromex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerValidateUtilTest extends TestApp {

    @Test
    public void asksTheServerForTheChannelsAdsAndValidateCodeAndKeepsTheActivation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The two keys differ only in the middle part, 1 in the app key and 1.0 in the channel
        // key.
        assertEquals("com.telromex.bdcyy_1_Baidu", ApplicationInfoUtil.getAppKey(app));
        assertEquals("com.telromex.bdcyy_1.0_Baidu", ServerValidateUtil.getChannelKey(app));

        assertTrue(ServerValidateUtil.isShowAD(app));
        assertTrue(ServerValidateUtil.hasMarketValidateCode(app));
        // The market and the code bitmap are left in static fields after the check, and the
        // fetched image is 120 pixels wide.
        assertEquals("baidu", ServerValidateUtil.market);
        assertEquals(120, ServerValidateUtil.validateCodeBitmap.getWidth());
        assertTrue(ServerValidateUtil.canDisplayValidateCode());

        // Activation starts unset, and activation() stores it.
        assertFalse(ServerValidateUtil.isActivation(app));
        ServerValidateUtil.activation(app);
        assertTrue(ServerValidateUtil.isActivation(app));
    }

    @Test
    public void aFailedRequestShowsNoAdsAndNoCode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestApp.stop();
        assertFalse(ServerValidateUtil.isShowAD(app));
        assertFalse(ServerValidateUtil.hasMarketValidateCode(app));
        assertFalse(ServerValidateUtil.canDisplayValidateCode());
    }
}
