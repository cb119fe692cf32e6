package com.zalvania.sdk;

/**
 * A beacon as scanned: its mac address and hardware type.
 */
public class ZalvaNia {
    private final String macAddress;
    private final int hardwareType;

    public ZalvaNia(String macAddress, int hardwareType) {
        this.macAddress = macAddress;
        this.hardwareType = hardwareType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getHardwareType() {
        return hardwareType;
    }
}
