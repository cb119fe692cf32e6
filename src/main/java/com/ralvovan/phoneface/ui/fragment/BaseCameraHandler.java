package com.ralvovan.phoneface.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.phoneface.decode.DecodeThread;
import com.ralvovan.phoneface.decode.IConstants;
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
final class BaseCameraHandler extends Handler implements IConstants {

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
		cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE_SUCCEDED:
			lastResult = (Result) message.obj;
			fragment.handleDecode(lastResult);
			break;
		case DECODE_FAILED:
		case RESTART_PREVIEW:
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		case PHOTO_VERFY_SUCCESS:
			fragment.handleFace(lastResult, (ArrayList<byte[]>) message.obj);
			break;
		case CAMERA_TIME_OUT_PROGRESS:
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
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(RESTART_PREVIEW);
		removeMessages(PHOTO_VERFY_SUCCESS);
	}
}
