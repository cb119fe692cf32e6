package cn.com.solvovex.mhsc.models.progress;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the progress of one's applications. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class ProgressQueryHelper {
    private final Context context;

    public ProgressQueryHelper(Context context) {
        this.context = context;
    }

    public void open(String title) {
        BuildingActivity.open(context, title);
    }
}
