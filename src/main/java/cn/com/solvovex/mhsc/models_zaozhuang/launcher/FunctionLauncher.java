package cn.com.solvovex.mhsc.models_zaozhuang.launcher;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the functions of a segment. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class FunctionLauncher {
    private final Context context;
    private final String segid;

    public FunctionLauncher(Context context, String segid) {
        this.context = context;
        this.segid = segid;
    }

    public void launch(String title) {
        BuildingActivity.open(context, title, "segid", segid);
    }
}
