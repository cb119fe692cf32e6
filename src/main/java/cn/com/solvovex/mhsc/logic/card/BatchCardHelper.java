package cn.com.solvovex.mhsc.logic.card;

import android.content.Context;
import android.content.Intent;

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
        context.startActivity(new Intent(context, BuildingActivity.class).putExtra("title", "批量制卡"));
    }
}
