package cn.com.solvovex.mhsc.models_zibo.scan_login;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens signing in elsewhere by scanning with the electronic card. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class ScanLoginHelper {
    private final Context context;

    public ScanLoginHelper(Context context) {
        this.context = context;
    }

    public void open() {
        BuildingActivity.open(context, "电子社保卡扫码登录");
    }
}
