/*
 * Resolves a Context to the app's BaseActivity through ActivityUtils.findActivity, giving null
 * when there is none.
 */
package cn.com.solvovex.mhsc.utils.context;

import android.content.Context;

import cn.com.solvovex.mhsc.utils.activity.ActivityUtils;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

public class ContextUtils {

    public static BaseActivity toBaseActivity(Context context) {
        return ActivityUtils.findActivity(context);
    }
}
