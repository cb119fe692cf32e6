package com.chinaums.opensdk.net.base;

/**
 * Stand-in for the closed open-platform SDK: a request whose path is "/" + version + "/" + action
 * URI.
 */
public abstract class NormalActVerRequest {

    public abstract String getActionUri();

    public abstract String getActionVersion();
}
