/*
 * Holds a response code, a response description and a business result.
 */
package com.valbedor.facekey.global;

public class ResultInfo {

    public static String respCode = "";
    public static String respDesc = "";
    public static String busiResult = "";

    public String getBusiResult() {
        return busiResult;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    /**
     * The fields are static, so these instance setters change the value seen through every
     * ResultInfo object, not only this one.
     */
    public void setBusiResult(String busiResult) {
        ResultInfo.busiResult = busiResult;
    }

    public void setRespCode(String respCode) {
        ResultInfo.respCode = respCode;
    }

    public void setRespDesc(String respDesc) {
        ResultInfo.respDesc = respDesc;
    }

}
