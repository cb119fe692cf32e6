/*
 * Draws a grey full ring, then a green arc from the top in proportion to progress over
 * maxProgress, then the clamped progress number centred inside. It redraws whenever either value
 * is set.
 */
package com.ralvovan.phoneface.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round countdown: the arc shows the seconds left out of the maximum, the number in the middle
 * the seconds themselves.
 */
public class CircleProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private volatile int maxProgress = 100;
	private volatile int progress;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/** Called from the decode thread, so it only posts the redraw. */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = getWidth() / 10f;
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.DKGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		// Clamped to 0..maxProgress so the arc never overruns the ring: progress 150 of a max of
		// 100 shows 100, and -5 shows 0.
		int left = Math.max(0, Math.min(progress, maxProgress));
		paint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
		// The arc starts at -90 degrees, the top. For 15 of 60 the sweep is 360 * 15 / 60 = 90
		// degrees, and a max of 0 or less draws no arc rather than dividing by zero.
		canvas.drawArc(oval, -90, maxProgress > 0 ? 360f * left / maxProgress : 0, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() / 3f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(left), getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
