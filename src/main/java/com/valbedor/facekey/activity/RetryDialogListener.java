/*
 * Button handler for the non-cancelable dialog CaptureCallback shows on code -1: it finishes
 * FaceActivity and sets CaptureCache.hasCache, ignoring which button was pressed.
 */
package com.valbedor.facekey.activity;

import android.content.DialogInterface;

import com.valbedor.facekey.other.CaptureCache;

class RetryDialogListener implements DialogInterface.OnClickListener
{

    final CaptureCallback callback;

    RetryDialogListener( CaptureCallback callback )
    {
        this.callback = callback;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        callback.activity.finish();
        CaptureCache.hasCache = true ;
    }
}
