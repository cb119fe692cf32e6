/*
 * Reports device facts: an id for this installation, the model and the OS release.
 */
package cn.com.solvovex.mhsc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.com.solvovex.mhsc.BaseApplication;

import java.util.UUID;

public class DeviceUtils {

    /**
     * An id made for this installation the first time it is asked for, and kept.
     */
    public static String getUniqueId() {
        SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
        // The id lives in the private "device" preferences under "uniqueid". apply() writes to
        // disk in the background, but later calls read the same in-memory preferences and get the
        // stored id.
        String id = preferences.getString("uniqueid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("uniqueid", id).apply();
        }
        return id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
