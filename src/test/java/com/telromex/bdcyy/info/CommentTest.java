/*
 * Robolectric test that posting a comment updates the detail screen's count and adds the new
 * comment at the end of its paged comment list. setUp signs in before each test, because the
 * comment button leads to Login while signed out.
 */
package com.telromex.bdcyy.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends TestApp {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @Test
    public void postsACommentAndTheDetailCountsIt() throws Exception {
        InfoList list = TestApp.openFromMain(0);
        TestApp.waitUntil(() -> list.infoList.size() >= 10);
        ListView listView = list.findViewById(R.id.infoList);
        // Opens the second info, which starts with 25 comments, so one post makes 26.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        InfoDetail detail = TestApp.next(list);
        detail.findViewById(R.id.commentButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        // The detail screen starts Comment for a result; the test builds that activity from the
        // recorded intent itself.
        Comment comment = TestApp.start(request.intent);

        comment.findViewById(R.id.commentButton).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());

        ((EditText) comment.findViewById(R.id.comment)).setText("好看");
        comment.findViewById(R.id.commentButton).performClick();
        TestApp.waitUntil(comment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities, so the result that Comment set is
        // handed back to the detail screen by hand.
        shadowOf(detail).receiveResult(request.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        assertEquals("评论列表(26)", ((TextView) detail.findViewById(R.id.commentCount)).getText().toString());

        ListView comments = detail.findViewById(R.id.commentList);
        // The adapter holds two rows besides the comments, and pages come in tens: 12 rows, then
        // 22 after one scroll, then 28 for all 26 comments.
        TestApp.waitUntil(() -> comments.getAdapter().getCount() >= 2 + 10);
        TestApp.scrollToEnd(comments);
        TestApp.waitUntil(() -> comments.getAdapter().getCount() >= 2 + 20);
        TestApp.scrollToEnd(comments);
        TestApp.waitUntil(() -> comments.getAdapter().getCount() >= 2 + 26);
        // One row comes before the comments, so position 1 + 25 is the 26th comment, the one just
        // posted.
        JSONObject posted = (JSONObject) comments.getAdapter().getItem(1 + 25);
        assertEquals("小明", posted.getString("nickname"));
        assertEquals("好看", posted.getString("content"));
    }
}
