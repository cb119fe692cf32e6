package cn.com.solvovex.mhsc.features.transaction;

import android.content.Context;
import android.content.Intent;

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
        context.startActivity(new Intent(context, BuildingActivity.class).putExtra("title", "社保卡交易记录"));
    }
}
