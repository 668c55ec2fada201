/*
 * Robolectric test of the feedback screen opened from Setting row 2: an empty message is refused
 * with a toast and no dialog, and a filled one is sent.
 */
package com.telromex.bdcyy.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;
import com.telromex.bdcyy.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdeaTest extends TestApp {

    @Test
    public void sendsFeedbackAndRefusesAnEmptyOne() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ((ListView) setting.findViewById(R.id.settingList)).performItemClick(null, 2, 2);
        Idea idea = TestApp.next(setting);
        EditText text = idea.findViewById(R.id.idea);
        idea.findViewById(R.id.ideaButton).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refusal shows only the toast; no dialog has been created.
        assertNull(ShadowDialog.getLatestDialog());

        text.setText("字可以再大一点");
        idea.findViewById(R.id.ideaButton).performClick();
        // The reply arrives later, so the test polls for the thanks toast and then checks that the
        // text box was emptied.
        TestApp.waitUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text.getText().toString());
    }
}
