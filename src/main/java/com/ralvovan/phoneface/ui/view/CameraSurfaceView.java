package com.ralvovan.phoneface.ui.view;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the camera preview is drawn on.
 */
public class CameraSurfaceView extends SurfaceView {

	public CameraSurfaceView(Context context, boolean isPort) {
		super(context);
	}
}
