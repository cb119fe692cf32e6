/*
 * Shared mutable settings: a 30-second timeout in milliseconds, and a debug flag.
 */
package com.ralvovan;

public class Constants {
    public static long TIME_OUT_DELAY_MS = 30*1000;
    public static Boolean isDebug = false;
}
