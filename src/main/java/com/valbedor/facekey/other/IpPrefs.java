package com.valbedor.facekey.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ip preference.
 */
public class IpPrefs
{
    public static String readValue(Context context, String s)
    {
        SharedPreferences prefs = context.getSharedPreferences("ipData", Context.MODE_PRIVATE);
        return prefs.getString(s, "");
    }

    public static void saveValue(Context context, String s, String s1)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ipData", Context.MODE_PRIVATE).edit();
        editor.putString(s, s1);
        editor.commit();
    }
}
