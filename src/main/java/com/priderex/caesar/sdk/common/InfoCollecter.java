package com.priderex.caesar.sdk.common;

/**
 * The stored values under the names SendRequestRunnable reads; the storage is AccessStrategy's.
 */
public class InfoCollecter extends AccessStrategy {
    public static final String KEY_UUID = InforEntity.KEY_UUID;
    public static final String KEY_DEVICE_ID = Constants.DEVICE_ID;
}
