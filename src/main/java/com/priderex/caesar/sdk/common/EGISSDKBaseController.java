package com.priderex.caesar.sdk.common;

/**
 * Base of the SDK's requesters. ObtainListener hears how a request ended.
 */
public abstract class EGISSDKBaseController {

    public interface ObtainListener {
        void obtainFailed(int errorCode, String errorMsg);

        void obtainSucceed(String successMessage);
    }
}
