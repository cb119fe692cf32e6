package com.valbedor.facekey.other;

/**
 * Holds a prefix and checksum, with getters only.
 */
public class PluginLegalInfo {
    private String prefix;
    private String checksum;

    public String getPrefix() {
        return prefix;
    }

    public String getChecksum() {
        return checksum;
    }
}
