package com.valbedor.facekey.other;

import android.os.Handler;

import com.priderex.caesar.sdk.common.PriderexDidCallback;
import com.priderex.caesar.sdk.common.PriderexDidMessage;

/**
 * Ignores the handler and both events. onThreadStart always returns an empty string.
 */
public class DidCallback implements PriderexDidCallback {

    public DidCallback(Handler handler) {

    }

    @Override
    public String onThreadStart(PriderexDidMessage didMessage) {
        return "";
    }

    @Override
    public void onThreadFinish(PriderexDidMessage didMessage) {
    }
}
