package cn.com.solvovex.weex_support.module;

import com.taobao.weex.common.WXModule;

/** The Weex module registered as "locationHandler". */
public class WXLocationModule extends WXModule {
}
