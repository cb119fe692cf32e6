/*
 * Reads and writes string values in the private "ipData" shared preferences.
 */
package com.valbedor.facekey.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ip preference.
 */
public class IpPrefs
{
    public static String readValue(Context context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("ipData", Context.MODE_PRIVATE);
        // A key that was never saved reads as "", not null.
        return prefs.getString(key, "");
    }

    public static void saveValue(Context context, String key, String value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ipData", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes to storage before returning, so a read straight after sees the new value.
        editor.commit();
    }
}
