package com.ralvovan.phoneface.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the capture screen after five minutes in which the user did nothing, so an abandoned
 * screen does not keep the camera on. Counts only while the fragment is resumed.
 */
final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final CameraFragment fragment;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			Activity activity = fragment.getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	};
	private boolean onResume;

	InactivityTimer(CameraFragment fragment) {
		this.fragment = fragment;
	}

	/** Starts the five minutes again. */
	void onActivity() {
		handler.removeCallbacks(finishTask);
		if (onResume) {
			handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
		}
	}

	boolean isOnResume() {
		return onResume;
	}

	void onPause() {
		onResume = false;
		handler.removeCallbacks(finishTask);
	}

	void onResume() {
		onResume = true;
		onActivity();
	}

	void shutdown() {
		onPause();
	}
}
