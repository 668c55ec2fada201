/*
 * Sends the typed text to InfoService.publish while a progress dialog is up, and PublishHandler
 * takes the reply on the main thread. An empty reply means the request failed. Otherwise the
 * server's msg is toasted, and the screen closes only when its result is true.
 */
package com.telromex.bdcyy.info;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telromex.bdcyy.BaseActivity;
import com.telromex.bdcyy.R;
import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.service.InfoService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes the signed-in user's text into the "categoryid" extra's category.
 */
public class Publish extends BaseActivity {

	private ProgressDialog dialog;
	private Handler publishHandler;
	private EditText contentText;
	private int categoryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publish);
		// The starting Intent must carry extras, or getExtras() returns null and this throws; with
		// extras but no "categoryid", the value is 0.
		categoryid = getIntent().getExtras().getInt("categoryid");
		contentText = (EditText) findViewById(R.id.content);
		// Created on the main thread, so handleMessage runs there and may touch views.
		publishHandler = new PublishHandler();
		Button submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentText.getText().toString();
				if (StringUtil.isEmpty(content)) {
					Toast.makeText(Publish.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is made before the request, so the handler always has one to
					// dismiss.
					dialog = DialogUtil.createProgressDialog(Publish.this, "正在发布...");
					InfoService.publish(Publish.this, publishHandler, categoryid, content);
				}
			}
		});
	}

	class PublishHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String resultString = msg.getData().getString("result");
			if (StringUtil.isEmpty(resultString)) {
				DialogUtil.showNetError(Publish.this);
			} else {
				try {
					JSONObject object = new JSONObject(resultString);
					Toast.makeText(Publish.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if (object.getBoolean("result")) {
						Publish.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Every branch reaches this, so the dialog never stays up after the reply.
			dialog.dismiss();
		}
	}
}
