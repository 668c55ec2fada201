/*
 * Lets the user enter a new password, checks its length on the device, then sends it through
 * UserService.alterPassword together with a Handler that receives the server's reply. The click
 * path shows a progress dialog first, and OptionHandler dismisses that same dialog field when the
 * reply arrives. On a successful reply the handler stores the returned session key, rebuilds the
 * cached user JSON with the new password, and closes the screen.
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

public class UserAlterPassword extends BaseActivity {
	
    /** 等待对话框 **/
    private ProgressDialog dialog;
    /** 修改密码结果处理 **/
	private Handler optionHandler;
	/** 密码输入框 **/
	private EditText newPasswordText;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_alter_password);
        newPasswordText = (EditText) findViewById(R.id.newPassword);
        optionHandler = new OptionHandler();
        Button alterPasswordButton = (Button) findViewById(R.id.alterPasswordButton);
        alterPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = newPasswordText.getText().toString();
				if(validatePassword()) {
		            // The dialog must be assigned before the request is sent, because
		            // OptionHandler dismisses this field when the reply is handled.
		            dialog = DialogUtil.createProgressDialog(UserAlterPassword.this, "正在为您修改密码...");
		            UserService.alterPassword(UserAlterPassword.this, optionHandler, password);
				}
			}
		});
    }
    
    /**
     * 验证新密码
     * @return
     */
    public boolean validatePassword() {
    	boolean ret = false;
    	String password = newPasswordText.getText().toString();
		// Only emptiness and length are checked, and the length bounds are inclusive: "abc12" (5
		// characters) is rejected and "abc123" (6 characters) passes.
		if(StringUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			newPasswordText.setFocusable(true);
		} else if(password.length() < 6 || password.length() > 11) {
			Toast.makeText(this, "请输入6-11位数字和字母", Toast.LENGTH_SHORT).show();
			newPasswordText.setFocusable(true);
		} else {
			ret = true;
		}
    	
    	return ret;
    }

    /**
     * 处理修改密码请求的结果
     */
	class OptionHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
        	// The reply arrives as a JSON string under the "result" key of the message bundle, and
        	// an empty string is reported as a network error.
        	String resultString = msg.getData().getString("result");
        	if(StringUtil.isEmpty(resultString) ) {
        		DialogUtil.showNetError(UserAlterPassword.this);
        	} else {
        		try {
					JSONObject object = new JSONObject(resultString);
					// The server's "msg" is shown whether the change succeeded or not.
					Toast.makeText(UserAlterPassword.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if(object.getBoolean("result")) {
						String sessionKey = object.getString("sessionKey");
						SessionUtil.saveSessionKey(UserAlterPassword.this, sessionKey);
		    			try {
		    				SessionUtil.getUserInfo(UserAlterPassword.this);
		        			// The user JSON is rebuilt from the new session key, and its password
		        			// is replaced with the text still in the input box.
		        			String sessionStr = SessionUtil.parseSessionKey(sessionKey);
		    				JSONObject user = new JSONObject(sessionStr);
		    				// 修改密码
		    				String password = newPasswordText.getText().toString();
		    				user.put("password", password);
		    				SessionUtil.saveUserInfo(UserAlterPassword.this, user.toString());
		    			} catch (Exception e) {
		    				// A failure here is only printed, and the activity still finishes
		    				// below.
		    				e.printStackTrace();
		    			}
		    			UserAlterPassword.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        	// Reached on every path, including a JSON parse error, so the dialog never stays open
        	// after a reply.
        	dialog.dismiss();
        }
    }
}
