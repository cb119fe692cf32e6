/*
 * Prefixes each message with its title and sends it at error level under one fixed tag; eCreatenew
 * does the same as the two-argument e.
 */
package com.priderex.caesar.sdk.util.common;

/**
 * The SDK's log, written to android.util.Log under the tag "caesar".
 */
public class Log {
    private static final String TAG = "caesar";

    public static void e(String title, String message) {
        android.util.Log.e(TAG, title + ": " + message);
    }

    public static void e(String title, String message, Throwable throwable) {
        android.util.Log.e(TAG, title + ": " + message, throwable);
    }

    public static void eCreatenew(String title, String message) {
        e(title, message);
    }
}
