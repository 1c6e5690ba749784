/*
 * Opens the camera while the screen is in the foreground and gives each preview frame to a ZXing
 * QR reader. On the first successful decode it releases the camera and finishes with RESULT_OK,
 * putting the decoded text in the "result" extra. onResume opens the camera and starts the
 * preview, onPause releases it, and surfaceCreated attaches the preview to the surface once that
 * surface exists. The camera field is state that these methods share: releaseCamera sets it to
 * null, and onPreviewFrame checks it so that frames arriving after release are ignored.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.utils.Logger;

import java.io.IOException;

/**
 * 
 * @ClassName: MipcaActivityCapture
 * @Description: 扫描二维码，识别后把内容放在"result"中返回
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_capture)
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final String TAG = "MipcaActivityCapture";

	@ViewInject(R.id.preview_view)
	private SurfaceView surfaceView;

	private Camera camera;
	/**
	 * One reader serves every frame, and the reset in onPreviewFrame's finally block clears its
	 * state after each attempt, whether or not a code was found.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open() with no argument opens the first back-facing camera. Any IOException or
		// RuntimeException while opening or starting it is only logged, and the screen is then
		// left without a preview.
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			Logger.e(TAG, "打开相机失败: " + e);
		}
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before the preview stops so that no further frames reach
			// onPreviewFrame once the camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 每一帧 NV21 预览数据都尝试识别一次，识别到后返回结果
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null || data == null) {
			return;
		}
		// The whole frame is decoded, without mirroring: the crop starts at 0,0 and covers the
		// full preview size, for example 640x480.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			// Only a successful decode reaches the lines below. releaseCamera then sets the field
			// to null, so any frame still queued returns at the first check.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			releaseCamera();
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧中没有二维码，等待下一帧
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The preview is reattached only if onResume already opened the camera; if it did not,
		// there is nothing to bind to the new surface.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				Logger.e(TAG, "预览失败: " + e);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
