/*
 * Dims the whole view with half-transparent black, cuts a clear oval where the face should sit and
 * outlines it in white, but only while the camera is open. Separately, it forwards the liveness
 * states from the decode thread to an optional listener.
 */
package com.ralvovan.phoneface.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvovan.phoneface.model.result.ResultPointCallback;
import com.ralvovan.phoneface.ui.camera.CameraManager;

/**
 * Darkens the preview around the oval the face should fill, and hands the decode thread's liveness
 * states to the screen: each foundPossibleResultPoint(state, interfaceType, found) reaches the
 * listener's onState(state) on the UI thread.
 */
public class ViewfinderView extends View implements ResultPointCallback {

	public interface OnLiveStateListenser {
		void onState(int state);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF frame = new RectF();
	private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	private final boolean isPort;
	private CameraManager cameraManager;
	private OnLiveStateListenser onLiveStateListenser;

	public ViewfinderView(Context context, AttributeSet attrs, boolean isPort) {
		super(context, attrs);
		this.isPort = isPort;
		// Drawing into a software layer lets the CLEAR oval remove the dimming from that layer
		// alone, so the preview beneath shows through.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void setOnLiveStateListenser(OnLiveStateListenser onLiveStateListenser) {
		this.onLiveStateListenser = onLiveStateListenser;
	}

	@Override
	public void foundPossibleResultPoint(final int state, int interfaceType, int found) {
		// The callback comes from the decode thread; posting moves the listener call to the UI
		// thread, and the listener is read only when the post runs.
		post(new Runnable() {
			@Override
			public void run() {
				if (onLiveStateListenser != null) {
					onLiveStateListenser.onState(state);
				}
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cameraManager == null || !cameraManager.isOpen()) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// The oval is 70% of the width in portrait, or of the height in landscape, and 1.25 times
		// as tall as it is wide. A 1080 x 1920 portrait view gets a centred 756 x 945 oval.
		float w = (isPort ? width : height) * 0.7f;
		frame.set((width - w) / 2, (height - w * 1.25f) / 2, (width + w) / 2, (height + w * 1.25f) / 2);
		canvas.drawColor(0x80000000);
		paint.setXfermode(clear);
		canvas.drawOval(frame, paint);
		// Reset before the outline is drawn, otherwise the white stroke would erase as well.
		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);
		canvas.drawOval(frame, paint);
		paint.setStyle(Paint.Style.FILL);
	}
}
