/*
 * Shows user feedback. createProgressDialog builds, shows and returns a cancelable spinner dialog,
 * which the caller keeps so it can dismiss it later. showNetError shows a fixed network-error
 * toast.
 */
package com.telromex.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogUtil {
	public static ProgressDialog createProgressDialog(Context context, String msg) {
		ProgressDialog waitDialog = new ProgressDialog(context);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setMessage(msg);
		waitDialog.setIndeterminate(false);
		waitDialog.setCancelable(true);
		waitDialog.show();
			
		return waitDialog;
	}
	
	public static void showNetError(Context context) {
		Toast.makeText(context, "网络异常, 请稍后重试", Toast.LENGTH_SHORT).show();
	}
}
