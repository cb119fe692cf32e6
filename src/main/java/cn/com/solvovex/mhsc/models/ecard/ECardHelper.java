package cn.com.solvovex.mhsc.models.ecard;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the electronic social-security card. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class ECardHelper {
    private final BaseActivity activity;

    public ECardHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void open() {
        BuildingActivity.open(activity, "电子社保卡");
    }
}
