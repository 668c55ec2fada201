/*
 * The user signs in first, then the password screen is opened as main-screen entry 5. The test
 * checks the length rule on the new password and the session and user kept after a change.
 */
package com.telromex.bdcyy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;
import com.telromex.common.util.SessionUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserAlterPasswordTest extends TestApp {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @Test
    public void takesSixToElevenCharactersAndKeepsTheNewSession() throws Exception {
        UserAlterPassword alter = TestApp.openFromMain(5);
        EditText password = alter.findViewById(R.id.newPassword);
        // The empty string gets its own message. Lengths 5 and 12 each fall one outside the
        // accepted 6 to 11 range.
        for (String refused : new String[] {"", "12345", "123456789012"}) {
            password.setText(refused);
            alter.findViewById(R.id.alterPasswordButton).performClick();
            assertEquals(refused.isEmpty() ? "请输入密码" : "请输入6-11位数字和字母", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(alter.isFinishing());

        password.setText("abc12345");
        alter.findViewById(R.id.alterPasswordButton).performClick();
        TestApp.waitUntil(alter::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new session key still parses to user 1, and the stored user JSON holds the new
        // password.
        assertEquals(1, new JSONObject(SessionUtil.parseSessionKey(SessionUtil.getSessionKey(alter))).getInt("id"));
        assertEquals("abc12345", SessionUtil.getUserInfo(alter).getString("password"));
    }
}
