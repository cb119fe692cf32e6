/*
 * Plain holder for the three inputs of the result query; each field starts null until it is set,
 * and the fields are public, so callers may also write them directly.
 */
package com.chinaums.facerecognition.sdk;

/**
 * Input for the result query. UMSFaceRecogniseResultQuery copies these fields into the "data"
 * object.
 */
public class UMSResultQueryActionParam {
    public String deviceID = null;
    public String orderDate = null;
    public String orderId = null;

    public String getDeviceID() {
        return deviceID;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setDeviceID(String value) {
        deviceID = value;
    }

    public void setOrderDate(String value) {
        orderDate = value;
    }

    public void setOrderId(String value) {
        orderId = value;
    }
}
