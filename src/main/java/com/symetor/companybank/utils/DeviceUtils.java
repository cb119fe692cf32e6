/*
 * Gives the device's Settings.Secure.ANDROID_ID string, read through the context's content
 * resolver.
 */
package com.symetor.companybank.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
