package com.telromex.common.util;

import android.app.ProgressDialog;
import android.content.Context;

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
	}
}
