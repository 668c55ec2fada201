/*
 * Robolectric tests of the favorites screen, grid entry 3. They cover the login prompt when signed
 * out, paging and cancelling a signed-in user's favorites, image visibility in reused rows, and
 * clicks on the loading footer.
 */
package com.telromex.bdcyy.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;
import com.telromex.bdcyy.user.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest extends TestApp {

    @Test
    public void signedOutShowsTheLoginPrompt() {
        FavoriteList favorites = TestApp.openFromMain(3);
        // Signed out, only the unlogged layout is shown, and its button starts Login.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.unloginLayout).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.loginLayout).getVisibility());
        favorites.findViewById(R.id.loginButton).performClick();
        assertEquals(Login.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesCancelsAndOpensTheUsersFavorites() {
        TestApp.signIn();
        FavoriteList favorites = TestApp.openFromMain(3);
        ListView listView = favorites.findViewById(R.id.infoList);
        TestApp.waitUntil(() -> favorites.infoList.size() >= 10);
        // Favorites come sorted by id downward from 12; ten load first, and scrolling to the end
        // brings in the other two.
        assertEquals(12, favorites.infoList.get(0).getId());
        TestApp.scrollToEnd(listView);
        TestApp.waitUntil(() -> favorites.infoList.size() >= 12);

        listView.setSelection(0);
        // Waits until the list is back at the top, so that child 0 is the first favorite's row.
        TestApp.waitUntil(() -> listView.getFirstVisiblePosition() == 0);
        listView.getChildAt(0).findViewById(R.id.cancelFavoriteButton).performClick();
        TestApp.waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling the first favorite drops id 12 from the list in place: 12 - 1 = 11 entries,
        // headed by id 11.
        assertEquals(11, favorites.infoList.size());
        assertEquals(11, favorites.infoList.get(0).getId());

        listView.performItemClick(listView.getChildAt(0), 0, 0);
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        assertEquals(InfoDetail.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked position as infoListIndex.
        assertEquals(0, detail.getIntExtra("infoListIndex", -1));

        FavoriteList reopened = TestApp.openFromMain(3);
        TestApp.waitUntil(() -> reopened.infoList.size() >= 10);
        // A freshly opened screen also starts at id 11, so the cancel outlasts the screen that
        // made it.
        assertEquals(11, reopened.infoList.get(0).getId());
    }

    @Test
    public void rowsWithoutAnImageShowNoneOfAnothersImage() {
        TestApp.signIn();
        InfoList list = TestApp.openFromMain(0);
        TestApp.waitUntil(() -> list.infoList.size() >= 10);
        ((ListView) list.findViewById(R.id.infoList)).getChildAt(0).findViewById(R.id.addFavoriteButton).performClick();
        FavoriteList favorites = TestApp.openFromMain(3);
        ListView listView = favorites.findViewById(R.id.infoList);
        TestApp.waitUntil(() -> listView.getChildCount() > 1
                && listView.getChildAt(0).findViewById(R.id.infoImg).getVisibility() == View.VISIBLE);
        TestApp.scrollToEnd(listView);
        // The 13 entries include the one just added.
        TestApp.waitUntil(() -> favorites.infoList.size() >= 13);
        TestApp.scrollToEnd(listView);
        // Rows shown after scrolling may be views reused from the image row above; every child but
        // the last must still hide its image.
        for (int i = 0; i < listView.getChildCount() - 1; i++) {
            assertEquals(View.GONE, listView.getChildAt(i).findViewById(R.id.infoImg).getVisibility());
        }
    }

    @Test
    public void theLoadingFooterOpensNothing() throws Exception {
        TestApp.signIn();
        // While the socket from TestApp.silence is open, the list is expected to hold one visible
        // child, the loading footer, and pressing it must start no activity.
        try (ServerSocket silent = TestApp.silence()) {
            FavoriteList favorites = TestApp.openFromMain(3);
            ListView listView = favorites.findViewById(R.id.infoList);
            TestApp.waitUntil(() -> listView.getChildCount() == 1 && listView.getChildAt(0).getVisibility() == View.VISIBLE);
            TestApp.press(listView, listView.getChildAt(0), 50);
            assertNull(shadowOf(favorites).getNextStartedActivity());
        }
    }
}
