/*
 * Robolectric tests of the info detail screen opened from the latest list. They cover content and
 * image, previous and next within the loaded list, the bottom buttons, and retrying comments after
 * a failed load; openNewest waits for the first info's image bytes and its comments before a test
 * touches the screen.
 */
package com.telromex.bdcyy.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailTest extends TestApp {

    /** Opens the newest info (25, with an image and 3 comments) from the latest list. */
    private InfoDetail openNewest() {
        InfoList list = TestApp.openFromMain(0);
        ListView listView = list.findViewById(R.id.infoList);
        TestApp.waitUntil(() -> list.infoList.size() >= 10 && list.infoList.get(0).getBitmapBytes() != null);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        InfoDetail detail = TestApp.next(list);
        ListView comments = detail.findViewById(R.id.commentList);
        // The comment adapter has two rows besides the comments, so the awaited count is 2 + 3.
        TestApp.waitUntil(() -> comments.getAdapter().getCount() >= 2 + 3);
        return detail;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheInfoWithItsImageAndPagesTheNextInfosComments() {
        InfoDetail detail = openNewest();
        assertEquals("标题25", text(detail.getWindow().getDecorView(), R.id.infoTitle));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.infoImg).getVisibility());
        assertEquals("评论列表(3)", text(detail.getWindow().getDecorView(), R.id.commentCount));

        detail.findViewById(R.id.nextInfoButton).performClick();
        assertEquals("内容24", text(detail.getWindow().getDecorView(), R.id.infoContent));
        // Info 24 has no image and 25 comments, which page in by tens: counts of 12, 22 and
        // finally 27.
        assertEquals(View.GONE, detail.findViewById(R.id.infoImg).getVisibility());
        ListView comments = detail.findViewById(R.id.commentList);
        TestApp.waitUntil(() -> comments.getAdapter().getCount() >= 2 + 10);
        TestApp.scrollToEnd(comments);
        TestApp.waitUntil(() -> comments.getAdapter().getCount() >= 2 + 20);
        TestApp.scrollToEnd(comments);
        TestApp.waitUntil(() -> comments.getAdapter().getCount() >= 2 + 25);
        TestApp.scrollToEnd(comments);
        // The last child is not a comment row, so the 25th comment sits second from the end.
        View last = comments.getChildAt(comments.getChildCount() - 2);
        assertEquals("25楼: ", text(last, R.id.floor));
        assertEquals("评论25", text(last, R.id.content));
        assertEquals("小红", text(last, R.id.user));
    }

    @Test
    public void previousAndNextStopAtTheListsEnds() {
        InfoDetail detail = openNewest();
        detail.findViewById(R.id.preInfoButton).performClick();
        assertEquals("没有上一条了", ShadowToast.getTextOfLatestToast());
        // The loaded list holds infos 25 down to 16; nine steps from 25 reach 16, the last one, so
        // a tenth step shows the end toast instead of loading another page.
        for (int i = 0; i < 9; i++) {
            detail.findViewById(R.id.nextInfoButton).performClick();
        }
        assertEquals("标题16", text(detail.getWindow().getDecorView(), R.id.infoTitle));
        detail.findViewById(R.id.nextInfoButton).performClick();
        assertEquals("没有下一条了, 请滑动列表翻页", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.preInfoButton).performClick();
        assertEquals("标题17", text(detail.getWindow().getDecorView(), R.id.infoTitle));
    }

    @Test
    public void buttonsFavoriteShareCommentOpenMoreAndClose() {
        InfoDetail detail = openNewest();
        detail.findViewById(R.id.commentButton).performClick();
        // Signed out, the comment button starts Login instead of the comment screen.
        assertEquals("com.telromex.bdcyy.user.Login", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestApp.signIn();
        detail.findViewById(R.id.addFavoriteButton).performClick();
        assertEquals("收藏(1)", text(detail.getWindow().getDecorView(), R.id.addFavoriteButton));

        detail.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        // Sharing starts an intent that wraps the share intent in EXTRA_INTENT, with the info
        // content as EXTRA_TEXT.
        assertEquals("内容25", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.commentButton).performClick();
        Intent comment = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Signed in, the comment screen is started for a result with the info's id, 25.
        assertEquals(25, comment.getIntExtra("infoid", 0));

        // The right top button opens InfoMore with the same content.
        detail.findViewById(R.id.top_btn_right).performClick();
        InfoMore more = TestApp.next(detail);
        assertEquals("内容25", more.getIntent().getStringExtra("content"));

        detail.findViewById(R.id.closeButton).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void retriesFailedComments() throws Exception {
        InfoList list = TestApp.openFromMain(0);
        TestApp.waitUntil(() -> list.infoList.size() >= 10);
        // TestApp.stop comes after the list has loaded, so the list stays intact while the
        // detail's comment load fails and shows the retry view.
        TestApp.stop();
        ListView listView = list.findViewById(R.id.infoList);
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        InfoDetail detail = TestApp.next(list);
        View retry = detail.findViewById(R.id.retry);
        TestApp.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // After TestApp.restart, the retry button loads the first page of ten comments and hides
        // the retry view again.
        TestApp.restart();
        detail.findViewById(R.id.retryButton).performClick();
        ListView comments = detail.findViewById(R.id.commentList);
        TestApp.waitUntil(() -> comments.getAdapter().getCount() >= 2 + 10);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
