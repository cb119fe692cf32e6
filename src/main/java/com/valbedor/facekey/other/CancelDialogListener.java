/*
 * Dialog button handler that, whichever button is pressed, sends result 9802 with its quit message
 * and an empty result, then calls ActivityStack's finishAll.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.content.DialogInterface;

import lib.core.base.util.UiHelper;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CancelDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiHelper.sendResult(activity, "9802", "中途退出", "");
        ActivityStack.getInstance().finishAll();
    }
}
