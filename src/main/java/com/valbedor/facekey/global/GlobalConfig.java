/*
 * Process-wide static state shared by the plugin's screens and background tasks: server base URLs,
 * the session identifiers, the current request and its executor, the last network result, and
 * error and keyboard settings. PreVasTask writes currentRequest and taskExecutor and polls
 * netResult, so these fields act as a hand-off point between threads.
 */
package com.valbedor.facekey.global;

import com.valbedor.facekey.other.SessionRequest;
import com.valbedor.facekey.other.TaskExecutor;

public class GlobalConfig {

    public static String prodUrl ="https://mobile.pay.example/CPPayWeb";

    public static String ipUrl = "http://203.0.113.1/CPPayWeb";

    public static String testUrl ="https://mobile-test.pay.example/CPPayWeb";

    public static String testIpUrl =" http://203.0.113.2:9080/CPPayWeb";

    public static String ipTestUrl ="http://203.0.113.3:9080/CPPayWeb";

    public static String testUrlSecure ="https://mobile-test.pay.example/CPPayWeb";

    /**
     * Starts empty; request URLs are built by appending a path to it, so it must be set before any
     * request is made.
     */
    public static String serverUrl ="";

    public static SessionRequest currentRequest;
    public static TaskExecutor taskExecutor;
    public static byte lastByte;
    public static String sessionCookie = "";
    public static String sessionId = "";
    public static String netResult;
    public static String errorCode = "";
    public static String errorDesc = "";
    public static int keyTextSize = 20;
    public static boolean upperCase = false;
    public static boolean maskInput = true;
    public static String sdkRegular = "";
    public static boolean deviceIdConfirmed = false;
    public static boolean faceCaptured = false;

    /**
     * Puts every session field back to its initial value, including keyTextSize 20 and maskInput
     * true. The URL fields are left unchanged.
     */
    public static void resetState() {
        sessionId = "";
        sessionCookie = "";
        netResult = null;
        currentRequest = null;
        lastByte = 0;
        errorCode = "";
        errorDesc = "";
        upperCase = false;
        maskInput = true;
        taskExecutor = null;
        keyTextSize = 20;
        sdkRegular = "";
        deviceIdConfirmed = false;
        faceCaptured = false;
    }
}
