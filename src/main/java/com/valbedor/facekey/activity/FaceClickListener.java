/*
 * Handles both FaceActivity buttons by comparing the clicked view's id with ids looked up by
 * resource name. Back opens the exit URL; next starts the request task once a face has been
 * cached.
 */
package com.valbedor.facekey.activity;

import android.view.View;
import android.widget.Toast;

import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.other.CaptureCache;
import com.valbedor.facekey.other.DoVasRequestTask;

import sdk.base.ui.util.LoadingHelper;
import lib.core.base.util.UiHelper;

class FaceClickListener implements View.OnClickListener
{

    final FaceActivity activity;

    FaceClickListener( FaceActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        if (v.getId() == UiHelper.getIdentifier(UiHelper.packageName, "id", "face_btnBack"))
        {
            UiHelper.openUrl(activity, GlobalParams.exitUrl);
        }
        else if (v.getId() == UiHelper.getIdentifier(UiHelper.packageName, "id", "face_btnNext"))
        {
            // cachedBitmap is set by a successful capture result, so this blocks the request until
            // one has arrived.
            if (CaptureCache.cachedBitmap == null)
            {
                Toast.makeText(activity, "人脸识别未完成", Toast.LENGTH_SHORT).show();
            }
            else
            {
                LoadingHelper.show(activity);
                // The task runs with the activity and its bValue list, after the loading indicator
                // is shown.
                new DoVasRequestTask(activity,activity.bValueList).execute(new Integer[0]);
            }
        }
    }
}
