package cn.com.solvovex.mhsc.models_zaozhuang;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The search screens, which offer the guide of the service they search for.
 */
public class ZZSearchBaseActivity extends BaseActivity {

    /**
     * Opens the guide of the service with this code. That screen is not available here, so
     * BuildingActivity stands in for it.
     */
    protected void goRelatedGuides(String code) {
        BuildingActivity.open(this, "相关指南", "code", code);
    }
}
