package com.priderex.caesar.sdk.util;

/**
 * The tags a caller may give in PriderexBaseContext; an empty tag means OTHERS.
 */
public enum EnumTag {
    OTHERS
}
