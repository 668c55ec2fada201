/*
 * Checks that account and password are filled in, then posts them through UserService.login behind
 * a progress dialog. LoginHandler takes the reply on the main thread, keeps the returned session
 * key and the user decoded from it, and closes the screen on success. A failed or refused login
 * leaves the screen open for another try.
 */
package com.telromex.bdcyy.user;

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
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {

	/** 等待对话框 **/
	private ProgressDialog dialog;
	/** 登录结果处理 **/
	private Handler loginHandler;
	private EditText usernameText;
	private EditText passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		usernameText = (EditText) findViewById(R.id.username);
		passwordText = (EditText) findViewById(R.id.password);
		loginHandler = new LoginHandler();
		Button loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = usernameText.getText().toString();
				String password = passwordText.getText().toString();
				// The account is checked first, so with both fields empty only the account prompt
				// appears.
				if (StringUtil.isEmpty(username)) {
					Toast.makeText(Login.this, "请输入账号", Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isEmpty(password)) {
					Toast.makeText(Login.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					dialog = DialogUtil.createProgressDialog(Login.this, "正在登录...");
					UserService.login(Login.this, loginHandler, username, password);
				}
			}
		});
	}

	/**
	 * 处理登录请求的结果: on success the session key and the user, with the password put in, are
	 * kept.
	 */
	class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String resultString = msg.getData().getString("result");
			// HttpUtil turns a failed request into an empty result, which lands here.
			if (StringUtil.isEmpty(resultString)) {
				DialogUtil.showNetError(Login.this);
			} else {
				try {
					JSONObject object = new JSONObject(resultString);
					Toast.makeText(Login.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if (object.getBoolean("result")) {
						String sessionKey = object.getString("sessionKey");
						// Saved before decoding, so the session key is kept even when decoding it
						// fails below.
						SessionUtil.saveSessionKey(Login.this, sessionKey);
						try {
							// parseSessionKey has to yield the user as a JSON object string;
							// anything else is caught below, and the screen still closes.
							JSONObject user = new JSONObject(SessionUtil.parseSessionKey(sessionKey));
							// Read from the field when the reply arrives, not when the button was
							// pressed, so text edited in between is what gets stored.
							user.put("password", passwordText.getText().toString());
							SessionUtil.saveUserInfo(Login.this, user.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						Login.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Every path reaches this, a malformed reply included.
			dialog.dismiss();
		}
	}
}
