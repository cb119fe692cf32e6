package com.zalvania.sdk.connection;

import com.zalvania.sdk.BRTThrowable;

/**
 * Hears how a characteristic write ended.
 */
public interface WriteCallback {
    void onSuccess();

    void onError(BRTThrowable throwable);
}
