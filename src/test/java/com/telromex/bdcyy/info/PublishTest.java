/*
 * The user signs in before each test. The test posts from the publish screen of the latest list.
 * It checks that an empty post is refused and the screen stays open, and that a sent post heads a
 * newly opened list, showing the signed-in user's nickname as publisher.
 */
package com.telromex.bdcyy.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest extends TestApp {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @Test
    public void postsIntoTheCategoryAndTheListShowsItsPublisher() {
        InfoList list = TestApp.openFromMain(0);
        list.findViewById(R.id.publishButton).performClick();
        Publish publish = TestApp.next(list);
        publish.findViewById(R.id.submitButton).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        ((EditText) publish.findViewById(R.id.content)).setText("新鲜事");
        publish.findViewById(R.id.submitButton).performClick();
        // The screen finishes only once the server replies, so the test waits before checking the
        // success toast.
        TestApp.waitUntil(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // A new list is opened because the first was loaded before the post. The new post is
        // newest, so it comes first.
        InfoList latest = TestApp.openFromMain(0);
        TestApp.waitUntil(() -> latest.infoList.size() >= 10);
        assertEquals("新鲜事", latest.infoList.get(0).getContent());
        assertEquals("小明", latest.infoList.get(0).getPublisher());
    }
}
