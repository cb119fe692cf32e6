package cn.com.solvovex.mhsc.models.ecard;

import android.content.Intent;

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
        activity.startActivity(new Intent(activity, BuildingActivity.class).putExtra("title", "电子社保卡"));
    }
}
