package cn.com.solvovex.mhsc.models_zaozhuang.insurance;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Starts binding a social-security card. The binding screen is not available here, so
 * BuildingActivity stands in for it.
 */
public class SocialCardBinder {
    private final BaseActivity activity;

    public SocialCardBinder(BaseActivity activity) {
        this.activity = activity;
    }

    public void start(String title) {
        BuildingActivity.open(activity, title);
    }
}
