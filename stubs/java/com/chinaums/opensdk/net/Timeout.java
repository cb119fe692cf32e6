package com.chinaums.opensdk.net;

/** Stand-in for the closed open-platform SDK: how long a request may take. */
public enum Timeout {
    NORMAL(30000);

    final int millis;

    Timeout(int millis) {
        this.millis = millis;
    }
}
