package com.telromex.service;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.telromex.common.util.ImageUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Loads images from the image server. The handlers that receive them fill imageCache, and the
 * lists mark the urls they are loading in loadingFlagCache.
 */
public class ImageService {

	public static Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public static Set<String> loadingFlagCache = new HashSet<String>();

	/**
	 * Returns the cached bitmap, or null after starting the download: the bitmap then reaches the
	 * handler in msg.obj with "url" in its data. A failed download sends nothing.
	 */
	public static Bitmap loadInfoDrawable(final String url, final Handler handler) {
		SoftReference<Bitmap> reference = imageCache.get(url);
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = loadBitmap(url);
				if (bitmap != null) {
					Message msg = handler.obtainMessage(0, bitmap);
					msg.getData().putString("url", url);
					handler.sendMessage(msg);
				}
			}
		}.start();
		return null;
	}

	/**
	 * Waits for the download; null when it failed.
	 */
	public static Bitmap syncLoadValidateCode(final String url) {
		return HttpUtil.await(new Callable<Bitmap>() {
			@Override
			public Bitmap call() {
				return loadBitmap(url);
			}
		});
	}

	private static Bitmap loadBitmap(String url) {
		byte[] bytes = HttpUtil.load(url, null);
		return bytes == null ? null : ImageUtil.getBitmap(bytes);
	}
}
