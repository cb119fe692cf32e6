/*
 * Response class passed to the network call for the result query. Its success handler forwards the
 * base code, message and raw JSON rather than reading these fields.
 */
package com.chinaums.facerecognition.sdk;

import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class UMSResultQueryActionRsp extends NormalBaseResponse {
    public String deviceID = null;
    /**
     * hostRespCode and hostRespMsg are held apart from respCode and respMsg, and all four are
     * separate from the base-class error code.
     */
    public String hostRespCode = null;
    public String hostRespMsg = null;
    public String orderId = null;
    public String respCode = null;
    public String respMsg = null;
    /**
     * score is kept as the received string; no code in this document converts it to a number.
     */
    public String score = null;

    public String getDeviceID() {
        return deviceID;
    }

    public String getHostRespCode() {
        return hostRespCode;
    }

    public String getHostRespMsg() {
        return hostRespMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getScore() {
        return score;
    }

    public void setDeviceID(String value) {
        deviceID = value;
    }

    public void setHostRespCode(String value) {
        hostRespCode = value;
    }

    public void setHostRespMsg(String value) {
        hostRespMsg = value;
    }

    public void setOrderId(String value) {
        orderId = value;
    }

    public void setRespCode(String value) {
        respCode = value;
    }

    public void setRespMsg(String value) {
        respMsg = value;
    }

    public void setScore(String value) {
        score = value;
    }
}
