package cn.com.solvovex.mhsc.models.insurance;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the insured person's insurance information. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class InsuranceInfoHelper {
    private final Context context;

    public InsuranceInfoHelper(Context context) {
        this.context = context;
    }

    public void open(String title) {
        BuildingActivity.open(context, title);
    }
}
