/*
 * Collects the fields of a face-recognition compose request before UMSFaceRecognise copies them
 * one by one into the JSON "data" object.
 */
package com.chinaums.facerecognition.sdk;

public class UMSFRActionParam {
    public String certNo = null;
    public String deviceID = null;
    /**
     * Has no setter, so every request carries "Android" unless this public field is assigned
     * directly.
     */
    public String deviceOs = "Android";
    public String idCardUserName = null;
    /**
     * Holds the yyyyMMdd date as re-formatted by UMSFaceRecognise, or stays null when the caller's
     * string fails to parse.
     */
    public String orderDate = null;
    public String orderId = null;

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

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCertNo(String value) {
        certNo = value;
    }

    public void setDeviceID(String value) {
        deviceID = value;
    }

    public void setIdCardUserName(String value) {
        idCardUserName = value;
    }

    public void setOrderDate(String value) {
        orderDate = value;
    }

    public void setOrderId(String value) {
        orderId = value;
    }
}
