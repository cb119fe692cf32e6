package cn.com.solvovex.mhsc.logic.card;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the application for a card made in a batch. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class BatchCardHelper {
    private final Context context;

    public BatchCardHelper(Context context) {
        this.context = context;
    }

    public void start() {
        BuildingActivity.open(context, "批量制卡");
    }
}
