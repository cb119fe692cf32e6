package com.symetor.companybank.entity;

/** The head of a security request: who asks, and for which transaction. */
public class SecurityReq {
    public String SYS_CODE;
    public String APP_NAME;
    public String MP_CODE;
    public String SEC_VERSION;
    public String APP_IMEI;
    public String GPS_INFO;
    public String BRANCHID;
    public String TXCODE;
}
