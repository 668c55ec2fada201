/*
 * Robolectric tests of the info list screen, each opened through TestApp.openFromMain with a tab
 * index. They cover paging as the list scrolls, the newest and most-favorited sort orders, retry
 * after a failed first or later page, and the row actions: copy, share, big image and detail. They
 * also check that favorite and publish need a login and that ads show until the close flags are
 * set. Loading finishes off the test thread, so most tests wait on infoList, the activity's loaded
 * items. Rows are looked up by adapter position each time they are used.
 */
package com.telromex.bdcyy.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;
import com.telromex.bdcyy.user.Login;
import com.telromex.common.util.ImageUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.model.Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest extends TestApp {

    /**
     * Tab 0 is the newest-first list. Ten items is one full page, the PAGE_SIZE the stub server
     * pages by, so the wait means the first page has arrived.
     */
    private InfoList openLatest() {
        InfoList list = TestApp.openFromMain(0);
        TestApp.waitUntil(() -> list.infoList.size() >= 10);
        return list;
    }

    /** The row shown at the position; notifyDataSetChanged may rebind the row views to others. */
    private View row(InfoList list, int position) {
        ListView listView = list.findViewById(R.id.infoList);
        // Children exist only for visible rows, so the adapter position is shifted by the first
        // visible one. For example, position 1 with first visible 0 is child 1.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    @Test
    public void pagesTheCategoryNewestFirstAsTheListScrolls() {
        InfoList list = openLatest();
        ListView listView = list.findViewById(R.id.infoList);
        // Info 25 is the newest, so page one runs from 25 down to 16.
        assertEquals("标题25", list.infoList.get(0).getTitle());
        // The row image loads asynchronously, so the test waits for it before scrolling, which
        // reuses row views.
        TestApp.waitUntil(() -> row(list, 0).findViewById(R.id.infoImg).getVisibility() == View.VISIBLE);
        // Each scroll to the end asks for the next page: 10 more, then the last 5, for 25 in all,
        // ending with info 1 at index 24.
        TestApp.scrollToEnd(listView);
        TestApp.waitUntil(() -> list.infoList.size() >= 20);
        TestApp.scrollToEnd(listView);
        TestApp.waitUntil(() -> list.infoList.size() >= 25);
        assertEquals("标题1", list.infoList.get(24).getTitle());
        // Only info 25 has an image; the rows that now reuse its row's views show none.
        TestApp.scrollToEnd(listView);
        for (int i = 0; i < listView.getChildCount() - 1; i++) {
            assertEquals(View.GONE, listView.getChildAt(i).findViewById(R.id.infoImg).getVisibility());
        }
    }

    @Test
    public void hottestListsTheMostFavoritedFirst() {
        InfoList list = TestApp.openFromMain(1);
        TestApp.waitUntil(() -> list.infoList.size() >= 10);
        // In the hottest tab, info 3 leads with 2 favorites and info 12 follows. Equal counts fall
        // back to newest first in the stub server's sort.
        assertEquals(3, list.infoList.get(0).getId());
        assertEquals(2, list.infoList.get(0).getFavoriteCount());
        assertEquals(12, list.infoList.get(1).getId());
    }

    @Test
    public void retriesAFailedFirstPage() throws Exception {
        // With the server stopped, the first page is expected to fail, showing the retry panel and
        // a network-error toast.
        TestApp.stop();
        InfoList list = TestApp.openFromMain(0);
        View retry = list.findViewById(R.id.retry);
        TestApp.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("网络异常, 请稍后重试", ShadowToast.getTextOfLatestToast());
        // A reply that is no list fails the same way.
        try (AutoCloseable page = TestApp.errorPage()) {
            list.findViewById(R.id.retryButton).performClick();
            TestApp.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        }
        // After a restart, the retry button loads a full page and the panel hides again.
        TestApp.restart();
        list.findViewById(R.id.retryButton).performClick();
        TestApp.waitUntil(() -> list.infoList.size() >= 10);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void loadsTheSamePageAgainAfterAFailedLaterOne() throws Exception {
        // A failed second page is not skipped. After the restart, the next scroll fetches page two
        // again, so index 10 holds info 15, the eleventh newest (25 - 10).
        InfoList list = openLatest();
        ListView listView = list.findViewById(R.id.infoList);
        TestApp.stop();
        TestApp.scrollToEnd(listView);
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        TestApp.restart();
        TestApp.scrollToEnd(listView);
        TestApp.waitUntil(() -> list.infoList.size() >= 20);
        assertEquals("标题15", list.infoList.get(10).getTitle());
        assertEquals(View.GONE, list.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void theLoadingFooterOpensAndCopiesNothing() throws Exception {
        // While the request stays unanswered inside this block, the list's only child is the
        // visible loading footer.
        try (ServerSocket silent = TestApp.silence()) {
            InfoList list = TestApp.openFromMain(0);
            ListView listView = list.findViewById(R.id.infoList);
            TestApp.waitUntil(() -> listView.getChildCount() == 1 && listView.getChildAt(0).getVisibility() == View.VISIBLE);
            // A 1000 ms press is a long press, which must open no popup. A 50 ms press is a tap,
            // which must start no activity.
            TestApp.press(listView, listView.getChildAt(0), 1000);
            assertNull(ShadowListPopupWindow.getLatestListPopupWindow());
            TestApp.press(listView, listView.getChildAt(0), 50);
            assertNull(shadowOf(list).getNextStartedActivity());
        }
    }

    @Test
    public void rowsCopyShareOpenTheDetailAndTheBigImage() {
        InfoList list = openLatest();
        TestApp.waitUntil(() -> row(list, 0).findViewById(R.id.infoImg).getVisibility() == View.VISIBLE);

        // The menu item is passed straight in, with menu info pointing at position 1. The
        // selection is expected to copy that row's content, info 24's, to the clipboard.
        list.onContextItemSelected(new RoboMenuItem() {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row(list, 1), 1, 1);
            }
        });
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("内容24", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share wraps a text intent in a chooser. The text is row 0's content, info 25's.
        row(list, 0).findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("内容25", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the row image opens InfoImage with the big-size URL of info 25's file.
        row(list, 0).findViewById(R.id.infoImg).performClick();
        InfoImage image = TestApp.next(list);
        assertEquals(ImageUtil.getInfoBigImageURL("2016070301.png"), image.getIntent().getStringExtra("url"));

        ListView listView = list.findViewById(R.id.infoList);
        // The detail screen gets the tapped index and the whole loaded list, which is 10 items
        // after one page.
        listView.performItemClick(row(list, 1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("infoListIndex", -1));
        assertEquals(10, ((List<Info>) detail.getSerializableExtra("infoList")).size());
    }

    @Test
    public void favoriteAndPublishAskForLoginFirst() {
        InfoList list = openLatest();
        // Signed out, both favorite and publish start Login instead of acting.
        row(list, 1).findViewById(R.id.addFavoriteButton).performClick();
        assertEquals(Login.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.publishButton).performClick();
        assertEquals(Login.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        TestApp.signIn();
        row(list, 1).findViewById(R.id.addFavoriteButton).performClick();
        // The favorite count is checked right after the click, before waiting for the server's
        // success toast.
        assertEquals(1, list.infoList.get(1).getFavoriteCount());
        TestApp.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        list.findViewById(R.id.publishButton).performClick();
        Intent publish = shadowOf(list).getNextStartedActivity();
        assertEquals(Publish.class.getName(), publish.getComponent().getClassName());
        // Tab 0 passes category 1 to the publish screen.
        assertEquals(1, publish.getIntExtra("categoryid", 0));
    }

    @Test
    public void showsAdsUntilPointsRemoveThem() {
        InfoList list = TestApp.openFromMain(0);
        // Before the flags are set, one banner view is added and the pop-up ad dialog shows.
        assertEquals(1, ((LinearLayout) list.findViewById(R.id.AdLinearLayout)).getChildCount());
        Dialog popAd = ShadowDialog.getLatestDialog();
        assertTrue(popAd.isShowing());

        // With both close flags set, a newly opened list adds no banner. It also shows no new
        // dialog, so the latest dialog is still the first one.
        SessionUtil.setCloseBanner(list);
        SessionUtil.setCloseInterstitial(list);
        InfoList withoutAds = TestApp.openFromMain(0);
        assertEquals(0, ((LinearLayout) withoutAds.findViewById(R.id.AdLinearLayout)).getChildCount());
        assertSame(popAd, ShadowDialog.getLatestDialog());
    }
}
