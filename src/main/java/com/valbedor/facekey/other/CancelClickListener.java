/*
 * Dialog button handler that reports a "9802" mid-way exit result and then closes either the
 * current activity or every activity in ActivityStack.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.content.DialogInterface;

import sdk.core.common.util.PluginUtil;

public class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
    private final Activity activity;
    private final boolean clearStack;

    public CancelClickListener(Activity activity, boolean clearStack)
    {
        this.activity = activity;
        this.clearStack = clearStack;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    	PluginUtil.sendResult(activity,"9802", "中途退出", "");
        // When clearStack is true, the result is sent a second time before all stacked activities
        // are finished. Otherwise only the activity passed in is finished.
        if (clearStack)
        {
        	PluginUtil.sendResult(activity,"9802", "中途退出", "");
            ActivityStack.getInstance().finishAll();
            return;
        }
        else
        {
            activity.finish();
            return;
        }
    }
}
