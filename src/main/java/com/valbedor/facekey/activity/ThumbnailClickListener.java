/*
 * Shows a tapped thumbnail in FaceActivity's large image by copying the thumbnail view's rendered
 * drawing cache, so the large view gets the picture at thumbnail size rather than the decoded
 * bitmap.
 */
package com.valbedor.facekey.activity;

import android.view.View;
import android.widget.ImageView;

class ThumbnailClickListener implements View.OnClickListener
{

    private final ImageView  imageView;
    final CaptureCallback callback;

    ThumbnailClickListener( CaptureCallback callback , ImageView imageView)
    {
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void onClick( View v )
    {
        imageView.setDrawingCacheEnabled(true);
        this.callback.activity.zoomImage.setImageBitmap(imageView.getDrawingCache());
    }

}
