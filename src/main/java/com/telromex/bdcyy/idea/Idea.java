/*
 * Feedback form. A click checks that the text is not empty, sets submiting, opens a progress
 * dialog and passes the text with the handler to UserService.submitIdea. The reply comes back as a
 * Message to IdeaHandler, which reads a JSON string under the "result" key. It then clears the
 * flag, shows the server's "msg", empties the field and closes the dialog.
 */
package com.telromex.bdcyy.idea;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telromex.bdcyy.BaseActivity;
import com.telromex.bdcyy.R;
import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class Idea extends BaseActivity {

  private Handler handler;
  private EditText ideaText;
  private LinearLayout ideaLayout;
  /**
   * True from a valid click until the handler runs, so repeated taps do not send the same idea
   * twice.
   */
  private boolean submiting;
  private ProgressDialog dialog;
  private UserService userService = new UserService();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.idea);

    ideaText = (EditText) findViewById(R.id.idea);
    handler = new IdeaHandler();

    ideaLayout = (LinearLayout) findViewById(R.id.ideaLayout);
    Button ideaButton = (Button) findViewById(R.id.ideaButton);
    ideaButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (!submiting) {
          String idea = ideaText.getText().toString();
          if (StringUtil.isEmpty(idea)) {
            Toast.makeText(Idea.this, "内容不能为空", Toast.LENGTH_LONG).show();
          } else {
            submiting = true;
            dialog = DialogUtil.createProgressDialog(Idea.this, "正在提交...");
            // No result comes back here. It arrives later as a message on handler.
            userService.submitIdea(Idea.this, handler, idea);
          }
        }
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the screen, not only at creation, so initMode is applied to the
    // layout each time.
    ViewUtil.initMode(this, ideaLayout);
  }

  class IdeaHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      String resultString = msg.getData().getString("result");
      // Cleared before parsing, so a JSON error still lets the user submit again.
      submiting = false;
      if (StringUtil.isEmpty(resultString)) {
        // 网络异常
        DialogUtil.showNetError(Idea.this);
      } else {
        try {
          JSONObject object = new JSONObject(resultString);
          Toast.makeText(Idea.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
          // Reached only if the reply parses and has a string "msg". Otherwise getString throws
          // and the typed text stays.
          ideaText.setText("");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // Runs on every path, including network error and JSON failure, so the dialog never stays
      // open.
      dialog.dismiss();
    }
  };
}
