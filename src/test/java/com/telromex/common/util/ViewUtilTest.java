/*
 * Checks that font-size and day/night mode settings saved through SessionUtil are applied by
 * ViewUtil. Font sizes go to ViewConstants' static current sizes, and modes set a view's
 * background colour. An unknown saved value leaves the earlier values in place.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.telromex.common.constants.ViewConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fontSizesStepByTwoAndAnUnknownSizeKeepsThePrevious() {
        // Before any size is saved, the name is 中, the medium size.
        assertEquals("中", ViewUtil.getFontSize(app));
        // Size 0 is small: titles 18, comments 16, and the small setting size.
        SessionUtil.saveFontSize(app, 0);
        ViewUtil.changeFontSize(app);
        assertEquals("小", ViewUtil.getFontSize(app));
        assertEquals(18, ViewConstants.CURRENT_TITLE_SIZE);
        assertEquals(16, ViewConstants.CURRENT_COMMENT_VIEW);
        assertEquals(ViewConstants.SETTING_TEXT_SIZE_SMALL, ViewConstants.CURRENT_SETTING_SIZE);

        // Size 2 is large: content 22 and publish date 20.
        SessionUtil.saveFontSize(app, 2);
        ViewUtil.changeFontSize(app);
        assertEquals(22, ViewConstants.CURRENT_CONTENT_SIZE);
        assertEquals(20, ViewConstants.CURRENT_PUBLISHDATE_SIZE);

        // Size 3 is unknown, so its name is null and the sizes keep their last values. The title
        // stays 22 from size 2.
        SessionUtil.saveFontSize(app, 3);
        ViewUtil.changeFontSize(app);
        assertNull(ViewUtil.getFontSize(app));
        assertEquals(22, ViewConstants.CURRENT_TITLE_SIZE);
    }

    @Test
    public void modesColourTheBackgroundAndAnUnknownModeKeepsIt() {
        View view = new View(app);
        // With no mode saved, the mode is 白天模式 (day), with a white background.
        ViewUtil.initMode(app, view);
        assertEquals("白天模式", ViewUtil.getMode(app));
        assertEquals(Color.WHITE, ((ColorDrawable) view.getBackground()).getColor());

        SessionUtil.saveMode(app, 1);
        ViewUtil.initMode(app, view);
        assertEquals("夜间模式", ViewUtil.getMode(app));
        assertEquals(Color.GRAY, ((ColorDrawable) view.getBackground()).getColor());

        // Mode 2 is unknown, so its name is null and the view keeps the gray background from night
        // mode.
        SessionUtil.saveMode(app, 2);
        ViewUtil.initMode(app, view);
        assertNull(ViewUtil.getMode(app));
        assertEquals(Color.GRAY, ((ColorDrawable) view.getBackground()).getColor());
    }
}
