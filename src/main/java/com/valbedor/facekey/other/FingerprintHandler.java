package com.valbedor.facekey.other;

import android.os.Handler;
import android.os.Message;

import com.valbedor.facekey.activity.InfoActivity;
import com.valbedor.facekey.global.GlobalParams;

import lib.core.base.util.UiHelper;

public class FingerprintHandler extends Handler {
    final InfoActivity activity;

    public FingerprintHandler(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Any what other than 1 is treated as a fingerprint failure.
        if (message.what != 1) {
            UiHelper.sendResult(activity, "9808", "系统错误-设备指纹获取失败", "");
            return;
        }
        // On the hidden page it submits at once with null params. Otherwise it only re-enables the
        // next button.
        if (GlobalParams.isAllInVisiable) {
            InfoActivity.submitParamsOf(activity, null);
        } else {
            activity.nextButton.setEnabled(true);
        }
    }
}
