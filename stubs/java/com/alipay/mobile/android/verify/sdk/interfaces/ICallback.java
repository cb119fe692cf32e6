package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

/** Stand-in for the Alipay verify SDK's callback (the SDK is not served by a registry). */
public interface ICallback {
    void onResponse(Map<String, String> response);
}
