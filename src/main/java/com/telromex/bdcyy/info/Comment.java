/*
 * Comment entry screen for one info item, whose id comes from the launching intent. Submission is
 * checked for empty text and blocked while commenting is true. InfoService.comment sends the reply
 * to CommentHandler, which shows the server's "msg". On a true "result" it returns result code 1
 * to the caller and closes.
 */
package com.telromex.bdcyy.info;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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

public class Comment extends BaseActivity {
	
	private Handler commentHandler;
	private boolean commenting;
	private int infoid;
	private EditText commentText;
	private AlertDialog waitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment);
		Intent intent = this.getIntent();
		// Needs an extras bundle, since getExtras() returns null without one. A bundle lacking
		// "infoid" gives 0 from getInt.
		infoid = intent.getExtras().getInt("infoid");
		
		commentText = (EditText)this.findViewById(R.id.comment);
		final Button commentButton = (Button)this.findViewById(R.id.commentButton);
		commentHandler = new CommentHandler();
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!commenting)
				{
					if(StringUtil.isEmpty(commentText.getText().toString()))
					{
						// Empty input stops here with a toast, so no request is sent and
						// commenting stays false.
						commentText.setFocusable(true);
						Toast.makeText(Comment.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
						return;
					}
					commenting = true;
					waitDialog = DialogUtil.createProgressDialog(Comment.this, "正在提交评论...");
					
					InfoService.comment(Comment.this, commentHandler,
							infoid, commentText.getText().toString());
				}
			}
		});
	}
	
	public class CommentHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			String commentResult = msg.getData().getString("result");
			// Dismissed and unflagged before parsing, so a bad reply still closes the dialog and
			// allows another try.
			waitDialog.dismiss();
			commenting = false;
			try {
				if(StringUtil.isEmpty(commentResult)){
					DialogUtil.showNetError(Comment.this);
				} else{
					JSONObject object = new JSONObject(commentResult);
					// getBoolean throws JSONException if "result" is missing or not boolean, and
					// that skips the toast too.
					boolean isSuccess = object.getBoolean("result");
					Toast toast = Toast.makeText(Comment.this, object.getString("msg"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
					if(isSuccess)
					{
						Intent intent = new Intent();
						intent.putExtra("result", isSuccess);
						// Only success sends result code 1 with "result" = true. On failure the
						// screen stays open with the text kept, so the user can edit and resend.
						Comment.this.setResult(1, intent);
						Comment.this.finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
