package com.priderex.caesar.sdk.receiver;

/**
 * One battery reading from ACTION_BATTERY_CHANGED (BatteryManager's extras; -1 when missing).
 */
public class BatteryInfoModel {
    public int level;
    public int scale;
    public int status;
    public int plugged;
}
