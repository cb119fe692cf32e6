package com.chinaums.opensdk.net.base;

/**
 * Stand-in for the closed open-platform SDK: a server reply, {errorCode, errorMsg, ...} ("00" is
 * success), with the JSON as it came in _rawJson.
 */
public class BaseResponse {
    public String errorCode;
    public String errorMsg;
    public String _rawJson;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
