package com.taobao.weex.adapter;

/** Stand-in for the Weex engine's image-loading adapter type (the Weex SDK is not served); the engine here loads nothing. */
public interface IWXImgLoaderAdapter {
}
