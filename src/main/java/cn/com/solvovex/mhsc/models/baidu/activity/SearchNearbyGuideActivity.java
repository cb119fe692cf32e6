package cn.com.solvovex.mhsc.models.baidu.activity;

import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The map of the social-insurance places near one, for a function; not available here, it shows
 * its title and extras.
 */
public class SearchNearbyGuideActivity extends BuildingActivity {

    public static void start(Context context, String funId, String funName) {
        context.startActivity(new Intent(context, SearchNearbyGuideActivity.class).putExtra("funId", funId).putExtra("title", funName));
    }
}
