/*
 * Downloads an image into the cache directory, decodes it into a Bitmap and optionally scales it,
 * all on the worker thread. It then passes the success flag and bitmap to the subclass's
 * handleResult on the main thread. getImage stores the URL and scale in fields before starting the
 * thread, so one instance should not serve overlapping requests.
 */
package com.melvatia.xdsbusiness.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melvatia.xdsbusiness.http.HTTPUtils;
import com.melvatia.xdsbusiness.network.NetworkState;
import com.melvatia.xdsbusiness.utils.FileUtils;
import com.melvatia.xdsbusiness.utils.Logger;
import com.melvatia.xdsbusiness.utils.MBitMapUtils;

import java.io.File;

public abstract class GetImageTask extends BaseTask{

	public static final String TAG = "GetImageTask";
	
	/**
	 * 小尺寸的正方形60*60
	 */
	public static final int SCALE_SMALL = 60;
	
	/**
	 * 中等尺寸的正方形120*120
	 */
	public static final int SCALE_MIDDLE = 120;
	
	/**
	 * 较大尺寸的正方形160*160
	 */
	public static final int SCALE_BIG = 160;
	
	/**
	 * 不缩放
	 */
	public static final int SCALE_NOT = -1;

	private Context context;
	
	private String imgUrl;
	
	/**
	 * SCALE_NOT skips scaling. Any other value is handed as-is to MBitMapUtils.scale, so the
	 * documented sizes are not enforced.
	 */
	private int scale = SCALE_NOT;
	
	private Bitmap bmp = null;
	
	/**
	 * 缓存路径
	 */
	private File cache;

	
	public GetImageTask(Context context) {
		this.context = context;
		// Resolved once, when the task is constructed.
		cache = FileUtils.getImageCachePath();
	}
	
	/**
	 * 获取图片 
	 * @param scale  SCALE_SMALL(60*60)，SCALE_MIDDLE(120*120)，SCALE_BIG(160*160)
	 */
	public void getImage(String imgUrl, int scale) {
		this.imgUrl = imgUrl;
		this.scale = scale;
		execute();
	}
	
	@Override
	public void getData() {
		// Fails before any network check when the context is missing or the URL is empty.
		if(context == null || TextUtils.isEmpty(imgUrl)) {
			Logger.e(TAG, "！！！，初始化参数为空！");
			getDataSucceed = false;
			return ;
		}
		
		// 如果网络没有连接
		if(!NetworkState.getInstance(context).isConneted()) {                  // 网络连接失败
			Logger.e(TAG, "！！！，网络没有连接！");
			getDataSucceed = false;
			return ;
		}
		
		try {
			// A null URI means the download failed.
			Uri uri = HTTPUtils.getImageURI(imgUrl, cache);
			if(uri == null) {
				Logger.e(TAG, "！！！，图片下载失败！");
				getDataSucceed = false;
				return ;
			}else {
				// Decodes the cached file through the content resolver.
				bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
				if(scale != SCALE_NOT) {
					bmp = MBitMapUtils.scale(bmp, scale);
				}
				// Checked after scaling, so a null from either decoding or scaling is reported as
				// a failure.
				if(bmp == null) {
					Logger.e(TAG, "！！！，图片！");
					getDataSucceed = false;
					return ;
				}else {
					getDataSucceed = true;
				}
			}
		} catch (Exception e) {
			// Any exception while downloading, decoding or scaling counts as a failure.
			e.printStackTrace();
			getDataSucceed = false;
		}
		
		
	}

	@Override
	public void handleDataInUIThread() {
		// On failure, bmp may be null, so the handler should check the flag first.
		handleResult(getDataSucceed, bmp);
	}
	
	
	public abstract void handleResult(boolean getDataSucceed, Bitmap bmp);
}
