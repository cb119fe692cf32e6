package cn.com.solvovex.weex_support.module;

import com.taobao.weex.common.WXModule;

/** The Weex module registered as "WXAlertModule". */
public class WXAlertModule extends WXModule {
}
