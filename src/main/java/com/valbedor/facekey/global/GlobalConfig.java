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

    public static String serverUrl ="";

    public static SessionRequest currentRequest;
    public static TaskExecutor taskExecutor;
    public static byte lastByte;
    public static String pluginVersion = "";
    public static String lastRequest = "";
    public static String netResult;
    public static String errorCode = "";
    public static String errorDesc = "";
    public static int pollLimit = 20;
    public static boolean isLoading = false;
    public static boolean isReady = true;
    public static String lastMessage = "";
    public static boolean isCancelled = false;
    public static boolean isRunning = false;

    public static void resetState() {
        lastRequest = "";
        pluginVersion = "";
        netResult = null;
        currentRequest = null;
        lastByte = 0;
        errorCode = "";
        errorDesc = "";
        isLoading = false;
        isReady = true;
        taskExecutor = null;
        pollLimit = 20;
        lastMessage = "";
        isCancelled = false;
        isRunning = false;
    }
}
