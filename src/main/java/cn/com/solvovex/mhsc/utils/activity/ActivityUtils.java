package cn.com.solvovex.mhsc.utils.activity;

import android.content.Context;
import android.content.ContextWrapper;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;

public class ActivityUtils {

    /**
     * The app's screen that the context is or wraps, or null when it is none.
     */
    public static BaseActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
