/*
 * Carries the three values for the app registration request. Each starts as an empty string, so
 * the request always has all three keys as strings, even when a setter is never called.
 */
package com.chinaums.facerecognition.sdk;

public class UMSRegistActionParam {
    private String _timestamp = "";
    private String _nonce = "";
    private String _signature = "";

    public String get_nonce() {
        return _nonce;
    }

    public String get_signature() {
        return _signature;
    }

    public String get_timestamp() {
        return _timestamp;
    }

    public void set_nonce(String value) {
        _nonce = value;
    }

    public void set_signature(String value) {
        _signature = value;
    }

    public void set_timestamp(String value) {
        _timestamp = value;
    }
}
