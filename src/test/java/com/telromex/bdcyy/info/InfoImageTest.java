/*
 * Robolectric test of the full image screen opened by tapping the first row's image. It shows the
 * default placeholder while the image can't be fetched, shows the 300-pixel-wide image once it
 * arrives, and closes on a tap.
 */
package com.telromex.bdcyy.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.telromex.TestApp;
import com.telromex.bdcyy.R;
import com.telromex.service.ImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoImageTest extends TestApp {

    @Test
    public void showsThePlaceholderUntilTheImageArrivesAndATapCloses() throws Exception {
        InfoList list = TestApp.openFromMain(0);
        TestApp.waitUntil(() -> list.infoList.size() >= 10 && list.infoList.get(0).getBitmapBytes() != null);
        ImageView listImage = ((ListView) list.findViewById(R.id.infoList)).getChildAt(0).findViewById(R.id.infoImg);
        // With ImageService.imageCache cleared and TestApp.stop called, the screen has no image to
        // show; widths are compared because the two drawables are distinct objects.
        ImageService.imageCache.clear();
        TestApp.stop();
        listImage.performClick();
        InfoImage waiting = TestApp.next(list);
        ImageView placeholder = waiting.findViewById(R.id.infoImg);
        assertEquals(waiting.getDrawable(R.drawable.default_info_middle_img).getIntrinsicWidth(),
                placeholder.getDrawable().getIntrinsicWidth());

        TestApp.restart();
        listImage.performClick();
        InfoImage image = TestApp.next(list);
        ImageView infoImg = image.findViewById(R.id.infoImg);
        // After TestApp.restart, a second tap opens a new screen, and the test polls until its
        // bitmap is 300 pixels wide.
        TestApp.waitUntil(() -> ((BitmapDrawable) infoImg.getDrawable()).getBitmap().getWidth() == 300);
        infoImg.performClick();
        assertTrue(image.isFinishing());
    }
}
