package com.zalvania.sdk;

/**
 * A failed GATT operation on a characteristic, with the status the stack gave.
 */
public class BRTThrowable extends Throwable {
    public BRTThrowable(String uuid, int status) {
        super("Characteristic " + uuid + " failed, status " + status);
    }
}
