/*
 * Builds image URLs under IMG_SERVER and converts bitmaps to files and to bytes. Info image URLs
 * put the file under a two-level directory taken from the first four characters of its name, with
 * an optional size prefix (small_, middle_ or big_) on the file name. Validation-code images use a
 * separate path keyed by market. Bitmaps are saved to disk as JPEG at quality 100 and turned into
 * bytes as PNG.
 */
package com.telromex.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telromex.common.constants.URLConstants;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	public static String IMG_DIR = "/sdcard/telromex/";
	
    /**
     * 获取图片小图URL
     * @param fileName
     * @return
     */
    public static String getInfoSmallImageURL(String fileName){
    	return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(fileName) + "/small_" + fileName;
    }
	
    /**
     * 获取图片中图URL
     * @param fileName
     * @return
     */
	public static String getInfoMiddleImageURL(String fileName){
		return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(fileName) + "/middle_" + fileName;
	}
	
	/**
	 * 获取图片大图URL
	 * @param fileName
	 * @return
	 */
	public static String getInfoBigImageURL(String fileName){
		return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(fileName) + "/big_" + fileName;
	}
	
	/**
	 * 获取图片真实图URL
	 * @param fileName
	 * @return
	 */
	public static String getInfoRealImageURL(String fileName){
		return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(fileName) + "/" + fileName;
	}
	
	/**
	 * 根据文件名称获取文件夹名称
	 * @param fileName
	 * @return
	 */
	public static String getSplitDirByFileName(String fileName){
		// For "abcd1234.jpg" this gives "ab/cd", so the small URL is IMG_SERVER +
		// "/images/formal/ab/cd/small_abcd1234.jpg". Names shorter than four characters throw
		// StringIndexOutOfBoundsException.
		String prefixKey = fileName.substring(0,4);
		return prefixKey.substring(0,2) + "/" + prefixKey.substring(2,4);
	}
	
    /**
     * 获取渠道验证码文件名称
     * @param market
     * @param fileName
     * @return
     */
    public static String getValidateCodeURL(String market, String fileName) {
        // ".jpg" is appended here, so fileName is expected without an extension.
        return URLConstants.IMG_SERVER + "/images/validateCode/" + market + "/" + fileName + ".jpg";
    }
    
	/**
	 * 将图像保存到磁盘
	 * @param bitmap 图像的bitmap对象
	 * @param fileName 文件名
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String fileName) {
		BufferedOutputStream os = null;
		try {
			File file = new File(fileName);
			// fileName must include a directory. With no separator, end is -1, substring throws,
			// and the catch below only logs it, so nothing is written.
			int end = fileName.lastIndexOf(File.separator);
			String parentPath = fileName.substring(0, end);
			File parentDir = new File(parentPath);
			if(!parentDir.exists()) {
				parentDir.mkdirs();
			}
			// If the file already exists, createNewFile returns false, and FileOutputStream then
			// truncates the file.
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the BufferedOutputStream flushes its buffer, so the JPEG bytes reach the
			// file only once this runs.
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取Bitmap
	 * @param data 图片数据
	 */
	public static Bitmap getBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 由图像的bitmap对象获取bytes数组
	 * @param bitmap 图像的bitmap对象
	 */
	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream baops = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 0 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, baops);

		return baops.toByteArray();
	}
}
