package cn.com.solvovex.mhsc.features.transaction;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the card's transaction records. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class TransactionRecordHelper {
    private final Context context;

    public TransactionRecordHelper(Context context) {
        this.context = context;
    }

    public void open() {
        BuildingActivity.open(context, "社保卡交易记录");
    }
}
