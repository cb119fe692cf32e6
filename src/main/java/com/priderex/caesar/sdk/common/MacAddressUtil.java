package com.priderex.caesar.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

public class MacAddressUtil {
	/**
	 * The address is kept under "mac" in the private "priderex" preferences file. commit() writes
	 * synchronously before returning.
	 */
	public static void saveMacAddress(String macAddress, Context context){
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences("priderex", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mac", macAddress);
		editor.commit();
	}
	/**
	 * This returns "" when no address has been saved.
	 */
	public static String getMacAddress(Context context){
		SharedPreferences prefs = context.getSharedPreferences("priderex", Context.MODE_PRIVATE);
		return prefs.getString("mac", "");
	}
}
