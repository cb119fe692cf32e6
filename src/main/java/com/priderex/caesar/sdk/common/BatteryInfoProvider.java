/*
 * Reads the current battery state from the sticky ACTION_BATTERY_CHANGED broadcast and maps it to
 * short strings in a JSON object. It returns an empty string when the context is null, no
 * broadcast is available, or building the JSON fails.
 */
package com.priderex.caesar.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfoProvider {

	public static String getBatteryJSONInfo(Context context) {
		JSONObject jsonObject = new JSONObject();
		Intent batteryInfoIntent = null;
		if (context != null) {
			// A null receiver registers nothing and just returns the last sticky intent, or null
			// if there is none.
			batteryInfoIntent = context.registerReceiver(null, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
		}
		if (batteryInfoIntent != null) {

			// Any health value other than good, overheat or over-voltage becomes "bad". This
			// includes unknown, cold and dead, and a missing extra defaults to 0.
			int healthInt = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			String health = "bad";
			if (BatteryManager.BATTERY_HEALTH_GOOD == healthInt) {
				health = "good";
			} else {
				if (BatteryManager.BATTERY_HEALTH_OVERHEAT == healthInt) {
					health = "over_heat";
				} else {
					if (BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE == healthInt) {
						health = "over_voltage";
					}
				}
			}
			try {

				jsonObject.put("health", health);

				String present = batteryInfoIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT,
						false) ? "true" : "false";

				jsonObject.put("present", present);

				int intStatus = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

				// An unknown or missing status value stays "discharging".
				String status = "discharging";
				if (intStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
					status = "charging";
				} else {
					if (intStatus == BatteryManager.BATTERY_STATUS_DISCHARGING
							|| intStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
						status = "discharging";
					} else {
						if (intStatus == BatteryManager.BATTERY_STATUS_FULL) {
							status = "full";
						}
					}
				}

				jsonObject.put("status", status);

				int plugged = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

				// Any other plug type, including wireless or a missing extra, is reported as
				// "unplugged".
				String plugState = "unplugged";
				if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
					plugState = "ac";
				} else {
					if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
						plugState = "usb";
					} else {
						plugState = "unplugged";
					}
				}

				jsonObject.put("plugged", plugState);

				// Numbers are stored as strings, and a missing extra gives "-1".
				int level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				jsonObject.put("level", level + "");

				String technology = batteryInfoIntent
						.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
				jsonObject.put("technology", technology);

				// Android reports temperature in tenths of a degree Celsius, so 315 means 31.5 °C.
				int temperature = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
						-1);
				jsonObject.put("temperature", temperature + "");

				// Android reports voltage in millivolts.
				int voltage = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
				jsonObject.put("voltage", voltage + "");

				return jsonObject.toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}
}
