package com.symetor.companybank.constant;

/** The bank server and the transaction codes of its security request. */
public class HostAddress {

    /** Address of the bank server, a setting given by whoever starts the bank screen. */
    public static String BANK_URL = "";

    public static final String SECURITY_PATH = "/security";
    public static final String UPLOAD_PATH = "/upload";

    public static final String TXCODE = "ZX01";
    public static final String TXCODE_ZX02 = "ZX02";
}
