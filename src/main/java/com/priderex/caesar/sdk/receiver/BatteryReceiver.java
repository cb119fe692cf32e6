/*
 * Turns each battery broadcast it receives into a BatteryInfoModel and passes it straight to a
 * Handler.Callback on the receiving thread.
 */
package com.priderex.caesar.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

/**
 * Hands each battery reading to the callback as a Message with what 0 and a BatteryInfoModel.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private final Handler.Callback callback;

    public BatteryReceiver(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BatteryInfoModel model = new BatteryInfoModel();
        model.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        model.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        model.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        model.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // The callback is called directly rather than posted through a Handler, the Message has no
        // target, and the callback's return value is ignored.
        callback.handleMessage(Message.obtain(null, 0, model));
    }
}
