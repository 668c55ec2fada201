package com.telromex.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telromex.model.Info;

public class ShareUtil {
	
	public static void showShare(Context context, Info info) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		String content = info.getContent();
		oks.setText(content);
		
		String fileName = info.getFileName();
		// A bitmap is written, and shared as the image, only when there is a file name and bytes.
		if (StringUtil.isNotEmpty(fileName)) {
			byte[] bytes = info.getBitmapBytes();
			if (bytes!=null) {
				Bitmap bitmap = ImageUtil.getBitmap(bytes);
				ImageUtil.saveBitmapToFile(bitmap, ImageUtil.IMG_DIR + fileName);
				oks.setImagePath(ImageUtil.IMG_DIR + fileName);
			}
		}
		oks.show(context);
	}
	
}
