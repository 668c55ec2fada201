/*
 * Robolectric tests for InfoMain's grid: each test builds the activity, clicks grid entries by
 * position through the click helper and checks the intent that each click starts. The helper reads
 * the next started activity from the shadow, which also takes it off the queue, so each click is
 * checked against its own intent.
 */
package com.telromex.bdcyy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.telromex.TestApp;
import com.telromex.bdcyy.info.FavoriteList;
import com.telromex.bdcyy.info.HistoryDateList;
import com.telromex.bdcyy.info.InfoList;
import com.telromex.bdcyy.user.Login;
import com.telromex.bdcyy.user.UserAlterPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoMainTest extends TestApp {

    private Intent click(InfoMain main, int entry) {
        ((GridView) main.findViewById(R.id.mainGridView)).performItemClick(null, entry, entry);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreensWithTheCategory() {
        InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
        // Positions 0 to 4 map to these screens in order; only the first four, the info lists, are
        // expected to carry category extras.
        Class<?>[] screens = {InfoList.class, InfoList.class, HistoryDateList.class, FavoriteList.class, Setting.class};
        String[] titles = {"最新", "最热", "历史", "收藏"};
        for (int entry = 0; entry < screens.length; entry++) {
            Intent intent = click(main, entry);
            assertEquals(screens[entry].getName(), intent.getComponent().getClassName());
            if (entry < titles.length) {
                assertEquals(1, intent.getIntExtra("categoryid", 0));
                assertEquals(titles[entry], intent.getStringExtra("category"));
            }
        }
        // Entries 0 and 1 open the same InfoList; entry 1 is the one that carries an infoSort
        // extra of 1.
        assertEquals(1, click(main, 1).getIntExtra("infoSort", -1));
    }

    @Test
    public void changingThePasswordAsksForLoginFirst() {
        InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
        // Entry 5 starts Login while signed out and starts the password screen once TestApp.signIn
        // has run.
        assertEquals(Login.class.getName(), click(main, 5).getComponent().getClassName());
        TestApp.signIn();
        assertEquals(UserAlterPassword.class.getName(), click(main, 5).getComponent().getClassName());
    }
}
