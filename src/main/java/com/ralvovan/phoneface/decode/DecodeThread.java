/*
 * Runs a looper thread that owns the DecodeHandler, built from the fragment, the SsDuck engine and
 * the result-point callback, and processes the decode messages sent to it. Other threads block in
 * getHandler until run has created that handler, with the latch as the hand-off. If the waiting
 * thread is interrupted, it keeps its interrupt flag and gets whatever the field holds at that
 * moment, possibly null.
 */
package com.ralvovan.phoneface.decode;

import android.os.Handler;
import android.os.Looper;

import com.ralvovan.phoneface.model.result.ResultPointCallback;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;
import com.smartshino.face.SsDuck;

import java.util.concurrent.CountDownLatch;

/**
 * The thread the liveness checks run on: it owns the DecodeHandler and its looper.
 */
public final class DecodeThread extends Thread {

	private final CameraFragment fragment;
	private final SsDuck ssDuck;
	private final ResultPointCallback resultPointCallback;
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	public DecodeThread(CameraFragment fragment, SsDuck ssDuck, ResultPointCallback resultPointCallback) {
		this.fragment = fragment;
		this.ssDuck = ssDuck;
		this.resultPointCallback = resultPointCallback;
	}

	/** Waits until the thread has built its handler. */
	public Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(fragment, ssDuck, resultPointCallback);
		// Counted down only after the assignment, so any caller released from await sees the
		// handler already set.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
