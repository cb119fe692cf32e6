package com.taobao.weex.ui.component;

/** Stand-in for the base type of the components a host registers with the Weex engine (the Weex SDK is not served). */
public abstract class WXComponent {
}
