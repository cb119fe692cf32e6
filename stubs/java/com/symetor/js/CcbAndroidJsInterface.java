package com.symetor.js;

import android.content.Context;
import android.widget.LinearLayout;
import android.webkit.WebView;

/**
 * Stand-in for the base class of the bank's closed JS-bridge SDK. The screen's own bridge extends
 * it and adds every method the page calls. It declares no member of its own, so that the names the
 * subclass uses (mContext, myWebView, runOnUiThread ...) stay those of the enclosing Activity.
 */
public class CcbAndroidJsInterface {

	public CcbAndroidJsInterface(Context context, String eSafeKey, LinearLayout rootView, WebView webView) {
	}
}
