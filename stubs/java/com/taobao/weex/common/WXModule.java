package com.taobao.weex.common;

/** Stand-in for the base type of the modules a host registers with the Weex engine (the Weex SDK is not served). */
public abstract class WXModule {
}
