package cn.com.solvovex.mhsc.features.unemployment;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the unemployment payment application at its page's address. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class UnemploymentPayHelper {
    private final Context context;
    private String url;

    public UnemploymentPayHelper(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void open() {
        BuildingActivity.open(context, "失业支付申请", "url", url);
    }
}
