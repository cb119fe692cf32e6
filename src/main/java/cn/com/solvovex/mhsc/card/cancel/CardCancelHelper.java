package cn.com.solvovex.mhsc.card.cancel;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens social-security card cancellation. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class CardCancelHelper {
    private final Context context;

    public CardCancelHelper(Context context) {
        this.context = context;
    }

    public void open(String title) {
        BuildingActivity.open(context, title);
    }
}
