package com.symetor.companybank.entity;

/** The body of a security request: when, from which device, and the face picture in Base64. */
public class SecurityReqBody {
    public String SYSTEM_TIME;
    public String HARDWARESN;
    public String base64_Ecrp_Txn_Inf;
}
