package com.valbedor.facekey.global;

import com.valbedor.facekey.other.VerifyType;

/**
 * The values of one run of the plugin: the order from the caller, the terminal, what the server
 * answered, and the settings the requests read.
 */
public class GlobalParams {

    public static String merNo, reqData, instId, signature, env;
    public static boolean useSecureChannel;
    public static String terminalModel, terminalOs, terminalPhysicalNo;
    /** The merchant id that the Init reply confirms. */
    public static String merchantId;
    public static String pluginSerialNo, configFile, configFileHash, configName;
    public static String busiType, busiValue, cpToken;
    public static boolean isAllInVisiable;

    public static String pluginVersion = "1.0.0";
    public static String cpVersion = "20161027";
    /** Where the licensed plugin config is kept; its checksum is checked before it is applied. */
    public static final String pluginPath = "pluginConfig";
    /**
     * Settings: the device-id server, the exit page that back on the face screen hands to openUrl
     * (which asks before leaving and opens no page), and this app's id at the device-id server.
     */
    public static String pluginUrl, exitUrl;
    public static String pluginAppId = "mhsc", pluginAppKey = "9f2c41d7e0b84a6a";
    public static VerifyType verifyType = VerifyType.Normal;

    /** Starts a run: nothing is shown until a visible parameter comes. */
    public static void init() {
        reset();
        isAllInVisiable = true;
    }

    /** Forgets the last run's order, answers and request state. */
    public static void reset() {
        merNo = reqData = instId = signature = env = "";
        terminalModel = terminalOs = terminalPhysicalNo = merchantId = "";
        pluginSerialNo = configFile = configFileHash = configName = "";
        busiType = busiValue = cpToken = "";
        GlobalConfig.resetState();
    }
}
