package com.chinaums.opensdk.cons;

/** Stand-in for the closed open-platform SDK: the client's system. */
public enum OpenOSType {
    ANDROID_PHONE
}
