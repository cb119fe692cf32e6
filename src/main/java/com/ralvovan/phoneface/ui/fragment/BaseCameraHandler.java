package com.ralvovan.phoneface.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.phoneface.decode.DecodeThread;
import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.model.result.Result;
import com.ralvovan.phoneface.ui.camera.CameraManager;
import com.smartshino.face.SsDuck;

import java.util.ArrayList;

/**
 * Runs on the UI thread between the camera and the decode thread: it asks the camera for one frame
 * at a time for the DecodeHandler, hands the pictures of a passed check to the fragment, and turns
 * the countdown into progress and, when it runs out, into the -1 time-out result.
 */
final class BaseCameraHandler extends Handler {

	private final CameraFragment fragment;
	private final CameraManager cameraManager;
	private final DecodeThread decodeThread;
	private Result lastResult;

	BaseCameraHandler(CameraFragment fragment, CameraManager cameraManager, SsDuck ssDuck) {
		this.fragment = fragment;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(fragment, ssDuck, fragment.getViewfinderView());
		decodeThread.start();
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			lastResult = (Result) message.obj;
			fragment.handleDecode(lastResult);
			break;
		case 3:
		case 5:
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
			break;
		case 8:
			fragment.handleFace(lastResult, (ArrayList<byte[]>) message.obj);
			break;
		case 222:
			fragment.setProgress(message.arg1);
			if (message.arg1 == 0 && fragment.getActionState() == CameraFragment.ActionState.LOCAL) {
				GResult result = new GResult();
				result.setReturnCode(-1);
				result.setResultMsg("超时");
				fragment.handleResult(result);
			}
			break;
		default:
			break;
		}
	}

	void quitSynchronously() {
		cameraManager.stopPreview();
		Message.obtain(decodeThread.getHandler(), 1).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(2);
		removeMessages(3);
		removeMessages(5);
		removeMessages(8);
	}
}
