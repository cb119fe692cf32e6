package com.zalvania.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log under the tag "ZalvaNia".
 */
public class L {
    private static final String TAG = "ZalvaNia";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
