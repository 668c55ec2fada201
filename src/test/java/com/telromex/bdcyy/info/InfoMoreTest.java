/*
 * Tests the three rows of the InfoMore screen, started with a content extra. Row 0 shares the text
 * through a chooser, row 1 starts an SMS compose intent with the text as sms_body, and row 2
 * copies the text and finishes the screen.
 */
package com.telromex.bdcyy.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telromex.bdcyy.R;

@RunWith(RobolectricTestRunner.class)
public class InfoMoreTest {

    @Test
    public void sharesSendsBySmsAndCopies() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoMore.class).putExtra("content", "内容25");
        InfoMore more = Robolectric.buildActivity(InfoMore.class, intent).setup().get();
        ListView rows = more.findViewById(R.id.infoMoreList);

        // performItemClick with a null view still passes the position to the list's item click
        // listener.
        rows.performItemClick(null, 0, 0);
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("内容25", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        rows.performItemClick(null, 1, 1);
        Intent sms = shadowOf(more).getNextStartedActivity();
        // ACTION_SENDTO is the compose action. The text travels in the sms_body extra rather than
        // EXTRA_TEXT.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("内容25", sms.getStringExtra("sms_body"));

        rows.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("内容25", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Only the copy row is checked to finish the screen.
        assertTrue(more.isFinishing());
    }
}
