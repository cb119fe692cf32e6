/*
 * Receives the plugin check outcome for FaceActivity: what 1 enables the next button, and any
 * other value reports result 9808 and keeps the button disabled.
 */
package com.valbedor.facekey.activity;

import android.os.Handler;
import android.os.Message;

import lib.core.base.util.UiHelper;

class FaceHandler extends Handler
{

    final FaceActivity activity;

    FaceHandler( FaceActivity activity )
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        if (msg.what != 1)
        {
            UiHelper.sendResult(this.activity, "9808", "系统错误-设备指纹获取失败", "");
            this.activity.nextButton.setEnabled(false);
        }
        else
        {
            this.activity.nextButton.setEnabled(true);
        }
    }
}
