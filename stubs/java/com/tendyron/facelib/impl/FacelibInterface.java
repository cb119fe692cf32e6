package com.tendyron.facelib.impl;

import android.content.Context;

/** Stand-in for the interface of the closed face-liveness library (see IBank). */
public interface FacelibInterface {

	/** One picture of the face that passed the liveness check, as JPEG. */
	class faceInfo {
		public byte[] img;
	}

	interface FaceCallback<T> {
		void onResult(int errCode, T result);
	}

	void startLivenessAsync(Context context, String action, FaceCallback<faceInfo[]> callback);
}
