package com.zalvania.sdk.utils;

public class BRTBeacons {
    /** The hardware type of the first family (version bytes 05 01); a placeholder, the device's is not known. */
    private static final int HARDWARE_BASE1 = 0x0501;

    public static boolean isBrightBeaconBase1(int hardwareType) {
        return hardwareType == HARDWARE_BASE1;
    }
}
