package cn.com.solvovex.mhsc.models_dongying.age_transfer.view;

import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/** The screen of the transfers of one's pension insurance; not available here, it shows its title. */
public class AgeTransferActivity extends BuildingActivity {

    public static void start(Context context, String title) {
        context.startActivity(new Intent(context, AgeTransferActivity.class).putExtra("title", title));
    }
}
