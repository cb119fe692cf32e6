package com.taobao.weex.adapter;

/** Stand-in for the Weex engine's network adapter type (the Weex SDK is not served); the engine here sends nothing. */
public interface IWXHttpAdapter {
}
