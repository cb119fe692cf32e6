/*
 * Keeps a static, ordered list of activities and uses it as a stack: push appends, getTop returns
 * the last one pushed, pop removes one, and clearAndFinish finishes them all and drops the list.
 */
package cn.com.solvovex.weex_support;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityUtils {
    /**
     * clear sets this to null and push recreates it, so every other method checks it for null.
     */
    private static ArrayList<Activity> activityTask=new ArrayList<>();

    public static void push(Activity activity){
            if (activityTask==null){
                activityTask=new ArrayList<>();
            }
            activityTask.add(activity);
    }

    public static void clear() {
        if (activityTask != null) {
            activityTask.clear();
        }
        activityTask = null;
    }


    public static void clearAndFinish() {
        if (activityTask != null) {
            for (Activity activity :
                    activityTask) {
                // Activities already finishing are skipped, so finish is not called on them again.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
      clear();
    }


    public static Activity getTop() {
        if (activityTask == null || activityTask.size() == 0) {
            return null;
        }
        return activityTask.get(activityTask.size() - 1);
    }

    public static void pop(Activity activity){
        if (activityTask != null) {
            // ArrayList.remove(Object) drops only the first match, so an activity pushed twice
            // needs two pops to leave the list.
            activityTask.remove(activity);
        }
    }
}
