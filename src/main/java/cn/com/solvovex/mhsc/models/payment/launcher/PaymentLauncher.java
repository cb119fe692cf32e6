package cn.com.solvovex.mhsc.models.payment.launcher;

import android.content.Intent;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the payment of insurance contributions of a type. That screen is not available here, so
 * BuildingActivity stands in for it.
 */
public class PaymentLauncher {

    public static void startPayment(BaseActivity activity, int type, String title) {
        activity.startActivity(new Intent(activity, BuildingActivity.class).putExtra("title", title).putExtra("type", type));
    }
}
