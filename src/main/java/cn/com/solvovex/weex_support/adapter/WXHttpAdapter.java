package cn.com.solvovex.weex_support.adapter;

import com.taobao.weex.adapter.IWXHttpAdapter;

/** The network adapter that WeexSupport hands to the Weex engine. */
public class WXHttpAdapter implements IWXHttpAdapter {
}
