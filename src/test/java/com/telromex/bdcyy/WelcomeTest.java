/*
 * Robolectric test that the Welcome splash goes on to InfoMain.
 */
package com.telromex.bdcyy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void splashOpensInfoMain() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Runs the tasks queued on the main looper before the started activity is read from the
        // shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(InfoMain.class.getName(), next.getComponent().getClassName());
    }
}
