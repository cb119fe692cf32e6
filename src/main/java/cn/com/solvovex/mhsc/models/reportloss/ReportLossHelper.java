package cn.com.solvovex.mhsc.models.reportloss;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens reporting the card lost. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class ReportLossHelper {
    private final Context context;

    public ReportLossHelper(Context context) {
        this.context = context;
    }

    public void open(String title) {
        BuildingActivity.open(context, title);
    }
}
