/*
 * Maps the "data" object of a compose response; UMSFaceRecognise parses that object into this type
 * with fastjson, and the type is also the response class given to the network call. Of its fields,
 * merNo, instId, reqData and signature are copied onto the face-activity parameters, each only
 * when non-null.
 */
package com.chinaums.facerecognition.sdk;

import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * Extends NormalBaseResponse so the network layer accepts it as the response class for a request.
 */
public class UMSFRActionRsp extends NormalBaseResponse {
    public String certNo = null;
    public String deviceID = null;
    public String deviceOs = null;
    public String idCardUserName = null;
    /**
     * instId, merNo, reqData and signature feed CPFRActionParam; when one is null, its setter is
     * not called.
     */
    public String instId = null;
    public String merNo = null;
    public String orderDate = null;
    public String orderId = null;
    public String reqData = null;
    /**
     * These come from the nested "data" object. They are separate from the base-class error code
     * and message that the caller's onSuccess receives.
     */
    public String respCode = null;
    public String respMsg = null;
    public String signature = null;

    public String getCertNo() {
        return certNo;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getIdCardUserName() {
        return idCardUserName;
    }

    public String getInstId() {
        return instId;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReqData() {
        return reqData;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getSignature() {
        return signature;
    }

    public void setCertNo(String value) {
        certNo = value;
    }

    public void setDeviceID(String value) {
        deviceID = value;
    }

    public void setDeviceOs(String value) {
        deviceOs = value;
    }

    public void setIdCardUserName(String value) {
        idCardUserName = value;
    }

    public void setInstId(String value) {
        instId = value;
    }

    public void setMerNo(String value) {
        merNo = value;
    }

    public void setOrderDate(String value) {
        orderDate = value;
    }

    public void setOrderId(String value) {
        orderId = value;
    }

    public void setReqData(String value) {
        reqData = value;
    }

    public void setRespCode(String value) {
        respCode = value;
    }

    public void setRespMsg(String value) {
        respMsg = value;
    }

    public void setSignature(String value) {
        signature = value;
    }
}
