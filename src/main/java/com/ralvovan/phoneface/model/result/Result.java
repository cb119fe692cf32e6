package com.ralvovan.phoneface.model.result;

import android.graphics.RectF;

/**
 * Encapsulates the result of decoding a human face in an image.
 */
public final class Result {

	private final String text;
	private final RectF faceRet;// 人脸范围
	private final long timestamp;

	/**
	 * Stamps the result with the current wall-clock time in milliseconds.
	 */
	public Result(String text, RectF facetRet) {
		this(text, facetRet, System.currentTimeMillis());
	}

	public RectF getFaceRet() {
		return faceRet;
	}

	/**
	 * @return text of the result
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return timestamp when result was found
	 */
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		return text;
	}

	public Result(String text, RectF facetRet, long timestamp) {
		this.text = text;
		// The rectangle is kept as given; later changes to it show through getFaceRet.
		this.faceRet = facetRet;
		this.timestamp = timestamp;

	}
}
