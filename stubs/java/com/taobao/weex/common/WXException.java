package com.taobao.weex.common;

/** Stand-in for the Weex engine's checked error (the Weex SDK is not served), thrown by a bad registration. */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
