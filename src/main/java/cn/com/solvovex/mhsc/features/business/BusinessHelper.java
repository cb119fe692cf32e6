package cn.com.solvovex.mhsc.features.business;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the social-insurance business of a function. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class BusinessHelper {
    private final Context context;
    private String funId;

    public BusinessHelper(Context context) {
        this.context = context;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    public void open(String title) {
        BuildingActivity.open(context, title, "funId", funId);
    }
}
