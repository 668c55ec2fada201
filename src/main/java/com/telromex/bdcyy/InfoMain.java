/*
 * Shows ENTRIES in a grid and turns a tap into a started screen. The two list entries and the
 * history and favorites entries carry the category from R.string.categoryid plus the tapped label.
 * Settings opens with no extras, and changing the password first needs SessionUtil.authentication
 * to pass.
 */
package com.telromex.bdcyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.telromex.bdcyy.info.FavoriteList;
import com.telromex.bdcyy.info.HistoryDateList;
import com.telromex.bdcyy.info.InfoList;
import com.telromex.bdcyy.user.UserAlterPassword;
import com.telromex.common.util.SessionUtil;

/**
 * The hub that Welcome opens; each entry opens its screen for the app's category.
 */
public class InfoMain extends MainActivity {

	/** The positions here are the cases in open. */
	private static final String[] ENTRIES = {"最新", "最热", "历史", "收藏", "设置", "修改密码"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		GridView mainGridView = (GridView) findViewById(R.id.mainGridView);
		mainGridView.setAdapter(new ArrayAdapter<String>(this, R.layout.main_item, R.id.ItemText, ENTRIES));
		mainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
	}

	private void open(int position) {
		Intent intent;
		// Positions 0 and 1 share one case and pass the position itself as infoSort; any position
		// from 5 up takes the default.
		switch (position) {
			case 0:
			case 1:
				// 0 newest first, 1 most favorited first
				intent = new Intent(this, InfoList.class);
				intent.putExtra("infoSort", position);
				break;
			case 2:
				intent = new Intent(this, HistoryDateList.class);
				break;
			case 3:
				intent = new Intent(this, FavoriteList.class);
				break;
			case 4:
				startActivity(new Intent(this, Setting.class));
				return;
			default:
				// When authentication returns false, nothing is started from here.
				if (SessionUtil.authentication(this)) {
					startActivity(new Intent(this, UserAlterPassword.class));
				}
				return;
		}
		// The resource must hold a decimal integer, or parseInt throws NumberFormatException; the
		// label sent is the tapped entry, so position 2 sends "历史".
		intent.putExtra("categoryid", Integer.parseInt(getString(R.string.categoryid)));
		intent.putExtra("category", ENTRIES[position]);
		startActivity(intent);
	}
}
