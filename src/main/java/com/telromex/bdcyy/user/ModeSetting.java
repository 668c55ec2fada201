/*
 * Checks day or night from the saved mode, and saves 0 or 1 whenever the choice changes.
 */
package com.telromex.bdcyy.user;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.telromex.bdcyy.BaseActivity;
import com.telromex.bdcyy.R;
import com.telromex.common.util.SessionUtil;

/**
 * 显示模式: 0 day, 1 night, as SessionUtil keeps it and ViewUtil.initMode reads it.
 */
public class ModeSetting extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode_setting);
		RadioGroup modeRadioGroup = (RadioGroup) findViewById(R.id.modeRadioGroup);
		// Any saved value other than 1 shows as day.
		modeRadioGroup.check(SessionUtil.getMode(this) == 1 ? R.id.nightMode : R.id.dayMode);
		modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than nightMode saves day, 0.
				SessionUtil.saveMode(ModeSetting.this, checkedId == R.id.nightMode ? 1 : 0);
			}
		});
	}
}
