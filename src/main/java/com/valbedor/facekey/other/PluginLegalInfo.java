/*
 * Mutable bean with a getter and setter for each of two strings. Both stay null until set, and
 * nothing here checks them.
 */
package com.valbedor.facekey.other;

/**
 * Holds a prefix and checksum.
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

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
