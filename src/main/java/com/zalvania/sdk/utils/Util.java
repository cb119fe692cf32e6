package com.zalvania.sdk.utils;

public class Util {
    /**
     * Keeps the characters of a name read from the beacon that can be shown: control characters
     * (NUL padding among them) and undecodable bytes are dropped.
     */
    public static String MatchCode(String name) {
        return name.replaceAll("[\\p{Cntrl}\\uFFFD]", "");
    }
}
