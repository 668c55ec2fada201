/*
 * Checks the radio button for the saved font size, and on each change saves the new index and has
 * ViewUtil apply it at once.
 */
package com.telromex.bdcyy.user;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.telromex.bdcyy.BaseActivity;
import com.telromex.bdcyy.R;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.ViewUtil;

/**
 * 字体大小: 0 small, 1 middle, 2 big, as SessionUtil keeps it and ViewUtil.changeFontSize reads it.
 */
public class FontSetting extends BaseActivity {

	/** Indexed by the saved font size. */
	private static final int[] FONT_BUTTONS = {R.id.smallFont, R.id.middleFont, R.id.bigFont};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_setting);
		RadioGroup fontSize = (RadioGroup) findViewById(R.id.fontSize);
		// A saved value outside 0 to 2 would index past the array and throw.
		fontSize.check(FONT_BUTTONS[SessionUtil.getFontSize(this)]);
		fontSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id back to its index, so checking bigFont saves 2; an id not in
				// the array saves nothing.
				for (int size = 0; size < FONT_BUTTONS.length; size++) {
					if (FONT_BUTTONS[size] == checkedId) {
						SessionUtil.saveFontSize(FontSetting.this, size);
					}
				}
				// Runs after the save, so it reads the new size.
				ViewUtil.changeFontSize(FontSetting.this);
			}
		});
	}
}
