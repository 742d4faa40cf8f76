/*
 * Scans a barcode with the camera and returns its text to the caller. The camera is opened in
 * onResume and released in onPause. The preview starts from whichever of onResume and
 * surfaceCreated can start it, with hasSurface recording whether the surface exists. Each preview
 * frame goes to onPreviewFrame, which tries to decode it; on the first hit it sets RESULT_OK with
 * the text under resultCodeServer and finishes.
 */
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/*
 * 功能：扫描二维码，结果以resultCodeServer返回
 */
public class AcCode extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * True while the SurfaceView's surface exists; onResume uses it to choose between starting the
	 * preview now and leaving that to surfaceCreated.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader is reused for every frame; with no hints set it tries every format it supports.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Frames come to onPreviewFrame once the preview runs on the surface.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// When the surface already exists, as after a pause, the preview restarts here; otherwise
		// it starts in surfaceCreated.
		if (hasSurface) {
			StartPreview(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		// The callback is cleared before stopping, so no frame is delivered to a camera that is
		// being released. Setting the field to null marks the camera closed.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	private void StartPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts the preview when the camera opened in onResume is already waiting for a surface.
		hasSurface = true;
		StartPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; the preview itself is stopped in onPause.
		hasSurface = false;
	}

	/**
	 * Decodes one NV21 frame; the first code found is returned and the screen closes.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The preview size is read for each frame because the byte array carries no dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Uses the whole frame (left 0, top 0, full width and height) without mirroring. NV21
		// begins with one luma byte per pixel, which is all this source reads.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			// HybridBinarizer turns the luminance into black and white by local thresholds; decode
			// throws NotFoundException when no code is found.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			Intent intent = new Intent();
			intent.putExtra("resultCodeServer", text);
			setResult(RESULT_OK, intent);
			finish();
		} catch (NotFoundException e) {
			// No code in this frame: wait for the next one.
		}
	}
}
