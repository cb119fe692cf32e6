package com.ralvovan.phoneface.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Opens the camera, runs its preview on the fragment's surface and hands single preview frames to
 * the decode thread: Message(what, arg1 = width, arg2 = height, obj = NV21 bytes).
 */
public final class CameraManager {

	private final Context context;
	private Camera camera;
	private int orientation;
	private boolean previewing;

	public CameraManager(Context context, View view) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Opens camera cameraIdx (0 back, 1 front) and shows its preview on the holder's surface.
	 */
	public synchronized void openDriver(SurfaceHolder holder, int cameraIdx) throws IOException {
		Camera theCamera = Camera.open(cameraIdx);
		if (theCamera == null) {
			throw new IOException("no camera " + cameraIdx);
		}
		try {
			theCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			theCamera.release();
			throw e;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraIdx, info);
		orientation = info.orientation;
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		int degrees = rotation == Surface.ROTATION_90 ? 90
				: rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			theCamera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
		} else {
			theCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
		}
		camera = theCamera;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The angle the camera image is turned by: 0, 90, 180 or 270. */
	public int getOrientation() {
		return orientation;
	}

	public synchronized void setTorch(boolean on) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	/**
	 * Sends the next preview frame to handler as message what.
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
