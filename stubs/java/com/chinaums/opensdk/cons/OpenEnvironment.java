package com.chinaums.opensdk.cons;

/**
 * Stand-in for the closed open-platform SDK: the server environments. MyOpenManagerLoader holds
 * the base URL of each.
 */
public enum OpenEnvironment {
    TEST, PROD
}
