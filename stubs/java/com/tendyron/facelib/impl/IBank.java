package com.tendyron.facelib.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the closed face-liveness library, which opens the camera, asks the user to perform
 * the action (for example "BLINK") and answers with the best picture of the face. No camera is
 * driven here: without the CAMERA permission the check answers ERROR_CAMERA, else it answers 0 and
 * one JPEG picture, a plain 480 x 640 frame in one colour.
 */
public class IBank implements FacelibInterface {

	public static final int ERROR_CAMERA = -2;

	public static FacelibInterface getInstance(Context context) {
		return new IBank();
	}

	@Override
	public void startLivenessAsync(final Context context, String action, final FaceCallback<faceInfo[]> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
						!= PackageManager.PERMISSION_GRANTED) {
					callback.onResult(ERROR_CAMERA, null);
					return;
				}
				Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
				frame.eraseColor(0xffd8a888);
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
				faceInfo face = new faceInfo();
				face.img = jpeg.toByteArray();
				callback.onResult(0, new faceInfo[] {face});
			}
		});
	}
}
