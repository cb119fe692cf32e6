/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package cn.com.solvovex.mhsc.utils;

import android.widget.Toast;

import cn.com.solvovex.mhsc.BaseApplication;

public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
