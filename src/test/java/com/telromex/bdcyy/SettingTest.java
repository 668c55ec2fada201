/*
 * Robolectric tests of the Setting list: its rows open the mode, font, feedback and points
 * screens. A choice made in the mode or font screen shows in Setting's row labels, background and
 * text size after Setting is paused and resumed.
 */
package com.telromex.bdcyy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telromex.TestApp;
import com.telromex.bdcyy.idea.Idea;
import com.telromex.bdcyy.user.FontSetting;
import com.telromex.bdcyy.user.ModeSetting;
import com.telromex.common.constants.ViewConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Reads the label straight from the adapter, so it works whether or not the list has laid out
     * any child views.
     */
    private String row(Setting setting, int position) {
        ListView list = setting.findViewById(R.id.settingList);
        return (String) list.getAdapter().getItem(position);
    }

    /**
     * Clicks a row and returns the activity it started; T is inferred from the assignment or given
     * explicitly, as in this.<ModeSetting>open, and a mismatched type fails with a
     * ClassCastException where the result is assigned.
     */
    private <T extends Activity> T open(Setting setting, int position) {
        ((ListView) setting.findViewById(R.id.settingList)).performItemClick(null, position, position);
        return TestApp.next(setting);
    }

    @Test
    public void rowsOpenModeFontFeedbackAndPoints() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals("  模式(白天模式)", row(setting, 0));
        assertEquals(ModeSetting.class, open(setting, 0).getClass());
        assertEquals(FontSetting.class, open(setting, 1).getClass());
        assertEquals(Idea.class, open(setting, 2).getClass());
        assertEquals(Integral.class, open(setting, 4).getClass());
    }

    @Test
    public void theModeChosenSwitchesTheBackgrounds() {
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Setting setting = controller.get();
        ModeSetting mode = open(setting, 0);
        RadioGroup group = mode.findViewById(R.id.modeRadioGroup);
        assertEquals(R.id.dayMode, group.getCheckedRadioButtonId());
        group.check(R.id.nightMode);
        // After the pause and resume cycle, nightMode shows in the row label and as a gray layout
        // background, and reopening the mode screen finds nightMode checked.
        controller.pause().resume();
        assertEquals("  模式(夜间模式)", row(setting, 0));
        assertEquals(Color.GRAY, ((ColorDrawable) setting.findViewById(R.id.settingLayout).getBackground()).getColor());
        assertEquals(R.id.nightMode, ((RadioGroup) this.<ModeSetting>open(setting, 0).findViewById(R.id.modeRadioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void theFontChosenSizesTheSettingRows() {
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Setting setting = controller.get();
        FontSetting font = open(setting, 1);
        RadioGroup group = font.findViewById(R.id.fontSize);
        assertEquals(R.id.middleFont, group.getCheckedRadioButtonId());
        group.check(R.id.bigFont);
        controller.pause().resume();
        assertEquals("  字体(大)", row(setting, 1));
        ListView list = setting.findViewById(R.id.settingList);
        // Rows are read as child views, so the test waits until the list has laid some out.
        TestApp.waitUntil(() -> list.getChildCount() > 0);
        TextView first = (TextView) list.getChildAt(0);
        // getTextSize is in pixels; dividing by scaledDensity gives the size in sp, which is
        // compared to the constant within 0.01.
        assertEquals(ViewConstants.SETTING_TEXT_SIZE_BIG, first.getTextSize() / first.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }
}
