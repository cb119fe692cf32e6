/*
 * Click handler for the info screen that tells its two buttons apart by resource ids, which are
 * looked up by name on each click.
 */
package com.valbedor.facekey.other;

import android.view.View;

import com.valbedor.facekey.activity.InfoActivity;

import lib.core.base.util.Logger;
import lib.core.base.util.UiHelper;

public class ButtonClickListener implements View.OnClickListener {
    final InfoActivity activity;

    public ButtonClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UiHelper.getIdentifier(UiHelper.packageName, "id", "btnNext")) {
            //动态添加权限
            Logger.d("动态添加权限");
            // Permissions are requested before submitting, and what gets submitted is paramValues,
            // which the item watchers fill.
            InfoActivity.requestPermissionsOf(activity);

            InfoActivity.submitParamsOf(activity, activity.paramValues);
        } else if (v.getId() == UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_back")) {
            UiHelper.goBack(activity);
        }
    }
}
