/*
 * Robolectric test of the history screen, grid entry 2: it lists one row per day from today back
 * to 2011-09-18, and a day opens an InfoList of type history holding that day's infos.
 */
package com.telromex.bdcyy.info;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;
import com.telromex.common.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryDateListTest extends TestApp {

    @Test
    public void listsTheDaysBackTo20110918AndOpensADaysInfos() {
        HistoryDateList history = TestApp.openFromMain(2);
        ListView days = history.findViewById(R.id.historyList);
        ListAdapter adapter = days.getAdapter();
        // Today comes first, formatted yyyy-MM-dd like the rows, and the oldest day comes last.
        assertEquals(DateUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd"), adapter.getItem(0));
        assertEquals("2011-09-18", adapter.getItem(adapter.getCount() - 1));

        int day = 0;
        // Finds the row for a day with known data by walking the list forward from today.
        while (!"2016-06-03".equals(adapter.getItem(day))) {
            day++;
        }
        days.performItemClick(null, day, day);
        InfoList list = TestApp.next(history);
        assertEquals("history", list.getIntent().getStringExtra("listType"));
        TestApp.waitUntil(() -> list.infoList.size() >= 1);
        assertEquals("标题3", list.infoList.get(0).getTitle());
    }
}
