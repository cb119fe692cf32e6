/*
 * Serializable holder for the values that start a session: a merchant number, an institution id,
 * the request data, its signature and an environment string. Each value is a plain String field
 * with a getter and setter, and no check or conversion happens on set, so a null or empty value is
 * stored as given.
 */
package com.valbedor.facekey.bean;

import java.io.Serializable;

public class InitParam implements Serializable{
    private static final long serialVersionUID = -2715983118948433898L;

    private String merNo;

    private String instId;

    private String reqData;

    private String signature;

    private String env;

    public String getEnv() {
        return env;
    }

    public String getInstId() {
        return instId;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getReqData() {
        return reqData;
    }

    public String getSignature() {
        return signature;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setReqData(String reqData) {
        this.reqData = reqData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
