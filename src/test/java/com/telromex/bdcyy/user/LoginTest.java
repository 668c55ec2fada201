/*
 * Tests sign-in through the Login screen. A successful sign-in must store the user's JSON and a
 * session key whose parsed JSON names the same user. Empty fields and a wrong password must be
 * refused with toasts, leaving the screen open and no session key stored.
 */
package com.telromex.bdcyy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;
import com.telromex.common.util.SessionUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestApp {

    @Test
    public void signsInAndKeepsTheSessionAndTheUser() throws Exception {
        TestApp.signIn();
        // The activity is built but not set up, since only its Context is needed to read
        // SessionUtil.
        Login login = Robolectric.buildActivity(Login.class).get();
        JSONObject user = SessionUtil.getUserInfo(login);
        assertEquals(1, user.getInt("id"));
        assertEquals("小明", user.getString("nickname"));
        assertEquals("123456", user.getString("password"));
        assertEquals(user.getString("nickname"),
                new JSONObject(SessionUtil.parseSessionKey(SessionUtil.getSessionKey(login))).getString("nickname"));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The checks run in order: the username first, then the password, and only then the
        // server.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.username)).setText("xiaoming");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.loginButton).performClick();
        // A wrong password is refused by the server, so the toast arrives later and is waited for.
        TestApp.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(SessionUtil.getSessionKey(login));
    }
}
