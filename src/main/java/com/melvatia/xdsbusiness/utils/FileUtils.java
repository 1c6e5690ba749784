/*
 * Resolves the image cache folder on external storage and creates it on first use, along with an
 * empty .nomedia file so the media scanner skips cached images.
 */
package com.melvatia.xdsbusiness.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件
 */
public class FileUtils {

	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();

	public static final String FILE_XDS = "xdsbusiness";
	public static final String FILE_IMAGES_CACHE = "imgscache";

	public static final File FILE_XDS_PATH = new File(FILE_SDCARD, FILE_XDS);

	/**
	 * 图片缓存路径
	 * 
	 * @return
	 */
	public static File getImageCachePath() {
		File imgFile = new File(FILE_XDS_PATH, FILE_IMAGES_CACHE);
		// The .nomedia file is only attempted when the folder is missing, and a failure is printed
		// while the path is still returned.
		if (!imgFile.exists()) {
			imgFile.mkdirs();
			File noMedia = new File(imgFile + "/.nomedia");
			if (!noMedia.exists()) {
				try {
					noMedia.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return imgFile;
	}
}
