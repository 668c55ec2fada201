/*
 * Offers three actions on a text passed in the intent: share through ShareUtil, send as an SMS
 * body, or copy to the clipboard. onCreate reads the text with getData before building the option
 * list. The item click handler then switches on the tapped position.
 */
package com.telromex.bdcyy.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telromex.bdcyy.BaseActivity;
import com.telromex.bdcyy.R;
import com.telromex.common.util.ShareUtil;
import com.telromex.model.Info;

import java.util.ArrayList;
import java.util.List;

public class InfoMore extends BaseActivity {
	
	private String content;
	private ListView infoMoreListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题
		this.setTitle("更多");
		
		setContentView(R.layout.info_more);
		getData();
		infoMoreListView = (ListView) findViewById(R.id.infoMoreList);
		
		// The order of these entries must match the switch cases: 0 shares, 1 sends an SMS and 2
		// copies.
		List<String> data = new ArrayList<String>();
		data.add("  分享到SNS (微博、人人网)");
	    data.add("  分享到短信");
	    data.add("  复制");
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.info_more_item, data);
	    infoMoreListView.setAdapter(adapter);
	    infoMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					switch(position) {
						case 0:
							// ShareUtil receives a fresh Info with only its content set.
							Info info = new Info();
							info.setContent(content);
							ShareUtil.showShare(InfoMore.this, info);
							break;
						case 1:
							// The "smsto:" URI has no number, so the messaging app opens with only
							// the body filled in.
							Intent mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));   
				            mIntent.putExtra("sms_body", content);   
				            startActivity(mIntent); 
							break;
						case 2:
							ClipboardManager clip = (ClipboardManager) InfoMore.this.getSystemService(Context.CLIPBOARD_SERVICE);
					        clip.setText(content);
							Toast.makeText(InfoMore.this, "复制成功", Toast.LENGTH_SHORT).show();
							// Only the copy option closes this screen; after sharing or SMS it
							// stays open.
							finish();
							break;
					}
		        } catch(Exception e) {
		        	e.printStackTrace();
		        }
			}
		});
	}
	
	/**
	 * Requires the intent to carry extras. A missing "content" extra leaves the text null.
	 */
	public void getData() {
		Intent dataIntent = getIntent();
		this.content = dataIntent.getExtras().getString("content");
	}

}
