package cn.com.solvovex.mhsc.models.baidu;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the search of what is near, for a function. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class NearbySearchHelper {
    private final Context context;
    private final String funId;

    public NearbySearchHelper(Context context, String funId) {
        this.context = context;
        this.funId = funId;
    }

    public void open(String title) {
        BuildingActivity.open(context, title, "funId", funId);
    }
}
