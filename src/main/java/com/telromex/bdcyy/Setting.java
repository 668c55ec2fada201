/*
 * Shows a settings screen as a list of five text rows and opens a different screen for each tapped
 * row. onCreate binds the list to an adapter over the shared data list once, and onResume rebuilds
 * that list on every return so the mode and font labels reflect changes made on the screens it
 * opened. The row order built in initSettingList must match the position cases in the click
 * listener.
 */
package com.telromex.bdcyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.appx.BDAppWallAd;
import com.telromex.MyArrayAdater;
import com.telromex.bdcyy.idea.Idea;
import com.telromex.bdcyy.user.FontSetting;
import com.telromex.bdcyy.user.ModeSetting;
import com.telromex.common.util.ViewUtil;
import com.xo.yo.AppConnect;

import java.util.ArrayList;
import java.util.List;

public class Setting extends MainActivity {
    private ArrayAdapter<String> adapter;
    private RelativeLayout settingLayout;
    private ListView settingListView;
    /**
     * The adapter is built over this same list object, so initSettingList clears and refills it in
     * place rather than replacing it.
     */
    private List<String> data = new ArrayList<>();
    private BDAppWallAd appWallAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        this.settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
        this.settingListView = (ListView) findViewById(R.id.settingList);
        this.adapter = new MyArrayAdater(this, R.layout.setting_item, this.data);
        this.settingListView.setAdapter(this.adapter);
        this.settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Positions 0 to 4 follow the row order in initSettingList; for example,
                    // tapping the third row (position 2) opens Idea.
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(Setting.this, ModeSetting.class);
                            Setting.this.startActivity(intent);
                            return;
                        case 1:
                            Intent intent2 = new Intent(Setting.this, FontSetting.class);
                            Setting.this.startActivity(intent2);
                            return;
                        case 2:
                            Intent intent3 = new Intent(Setting.this, Idea.class);
                            Setting.this.startActivity(intent3);
                            return;
                        case 3:
                            // This row starts no activity of its own; it asks the AppConnect
                            // instance to show its offers.
                            AppConnect.getInstance(Setting.this).showOffers(Setting.this);
                            return;
                        case 4:
                            Intent intent4 = new Intent(Setting.this, Integral.class);
                            Setting.this.startActivity(intent4);
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling a tap is printed and swallowed, so the
                    // settings screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSettingList();
        // After the in-place refill, the adapter must be told its data changed, or the list keeps
        // showing the old labels.
        this.adapter.notifyDataSetChanged();
        ViewUtil.initMode(this, this.settingLayout);
    }

    public void initSettingList() {
        // Clearing first keeps repeated resumes from appending duplicate rows.
        this.data.clear();
        String theMode = ViewUtil.getMode(this);
        this.data.add("  模式(" + theMode + ")");
        String fontSize = ViewUtil.getFontSize(this);
        this.data.add("  字体(" + fontSize + ")");
        this.data.add("  意见反馈");
        this.data.add("  精品应用");
        this.data.add("  赚积分去广告");
    }
}
