/*
 * Writes debug messages to Android's logcat under the given tag.
 */
package cn.com.solvovex.mhsc.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
