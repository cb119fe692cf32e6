package cn.com.solvovex.mhsc.models.identify.activity;

import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of an identity certification (type: how it certifies, such as ZGRZFS for the
 * qualification certification); not available here, it shows its extras.
 */
public class IdentifyActivity extends BuildingActivity {

    public static void start(Context context, String userId, String sessionId, String type) {
        context.startActivity(new Intent(context, IdentifyActivity.class).putExtra("userId", userId)
                .putExtra("sessionId", sessionId).putExtra("type", type));
    }
}
