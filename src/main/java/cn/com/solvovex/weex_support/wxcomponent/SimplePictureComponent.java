package cn.com.solvovex.weex_support.wxcomponent;

import com.taobao.weex.ui.component.WXComponent;

/** The Weex component registered as "simplepicture". */
public class SimplePictureComponent extends WXComponent {
}
