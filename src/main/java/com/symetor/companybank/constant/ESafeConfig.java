package com.symetor.companybank.constant;

/** The app's keys for the bank's SDKs: settings, given by whoever starts the bank screen. */
public class ESafeConfig {

    /** Key of the eSafe security library and the JS bridge. */
    public static String eSafeKey = "";

    /** Key of the OCR library. */
    public static String ocrAppKey = "";
}
