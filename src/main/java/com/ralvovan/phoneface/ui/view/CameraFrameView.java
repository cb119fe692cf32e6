package com.ralvovan.phoneface.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the camera preview, the viewfinder and the prompt overlays, one above the other.
 */
public class CameraFrameView extends FrameLayout {

	public CameraFrameView(Context context, boolean isPort, AttributeSet attrs) {
		super(context, attrs);
	}
}
