package com.valbedor.facekey.other;

import android.os.Handler;

import com.priderex.caesar.sdk.common.PriderexDidCallback;
import com.priderex.caesar.sdk.common.PriderexDidMessage;
import com.valbedor.facekey.global.GlobalConfig;

/**
 * Tells the handler how the device-id request ended: message 1 on success, 0 on failure. A success
 * marks the device as confirmed (GlobalConfig.deviceIdConfirmed), so DoVAS sends the session with it.
 */
public class DidCallback implements PriderexDidCallback {

    private Handler handler;

    public DidCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void actionSucceed(PriderexDidMessage didMessage) {
        GlobalConfig.deviceIdConfirmed = true;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void actionFailed(PriderexDidMessage didMessage) {
        handler.sendEmptyMessage(0);
    }
}
