package cn.com.solvovex.mhsc.features.activation;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens social-security card activation. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class CardActivationHelper {
    private final Context context;

    public CardActivationHelper(Context context) {
        this.context = context;
    }

    public void open(String title) {
        BuildingActivity.open(context, title);
    }
}
