package com.valbedor.facekey.bean;

import java.io.Serializable;

public class BusiParam implements Serializable {
    private static final long serialVersionUID = -7692015164041561485L;

    private String paramDesc;

    private String paramValue;

    private String parameter;

    private String regular;

    private String optionData;

    private String orderNum;

    private String isVisible;

    private String busiType;

    private String lastUpdate;

    private String inputType;

    private String isNull;

    private String encDataRegular;

    private String sdkRegular;

    private String isEncData;

    private String resv1;

    private String resv2;

    private String resv3;

    private String resv4;

    private String resv5;

    private String resv6;

    /**
     * @return the paramDesc
     */
    public String getParamDesc() {
        return paramDesc;
    }

    /**
     * @return the paramValue
     */
    public String getParamValue() {
        return paramValue;
    }

    /**
     * @return the parameter
     */
    public String getParameter() {
        return parameter;
    }

    /**
     * @return the regular
     */
    public String getRegular() {
        return regular;
    }

    /**
     * @return the optionData
     */
    public String getOptionData() {
        return optionData;
    }

    /**
     * @return the orderNum
     */
    public String getOrderNum() {
        return orderNum;
    }

    /**
     * @return the isVisible
     */
    public String getIsVisible() {
        return isVisible;
    }

    /**
     * @return the busiType
     */
    public String getBusiType() {
        return busiType;
    }

    /**
     * @return the lastUpdate
     */
    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * @return the inputType
     */
    public String getInputType() {
        return inputType;
    }

    /**
     * @return the isNull
     */
    public String getIsNull() {
        return isNull;
    }

    /**
     * @return the encDataRegular
     */
    public String getEncDataRegular() {
        return encDataRegular;
    }

    /**
     * @return the sdkRegular
     */
    public String getSdkRegular() {
        return sdkRegular;
    }

    /**
     * @return the isEncData
     */
    public String getIsEncData() {
        return isEncData;
    }

    /**
     * @return the resv1
     */
    public String getResv1() {
        return resv1;
    }

    /**
     * @return the resv2
     */
    public String getResv2() {
        return resv2;
    }

    /**
     * @return the resv3
     */
    public String getResv3() {
        return resv3;
    }

    /**
     * @return the resv4
     */
    public String getResv4() {
        return resv4;
    }

    /**
     * @return the resv5
     */
    public String getResv5() {
        return resv5;
    }

    /**
     * @return the resv6
     */
    public String getResv6() {
        return resv6;
    }

    /**
     * @param paramDesc the paramDesc to set
     */
    public void setParamDesc(String paramDesc) {
        this.paramDesc = paramDesc;
    }

    /**
     * @param paramValue the paramValue to set
     */
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    /**
     * @param parameter the parameter to set
     */
    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * @param regular the regular to set
     */
    public void setRegular(String regular) {
        this.regular = regular;
    }

    /**
     * @param optionData the optionData to set
     */
    public void setOptionData(String optionData) {
        this.optionData = optionData;
    }

    /**
     * @param orderNum the orderNum to set
     */
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * @param isVisible the isVisible to set
     */
    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * @param busiType the busiType to set
     */
    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    /**
     * @param lastUpdate the lastUpdate to set
     */
    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * @param inputType the inputType to set
     */
    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    /**
     * @param isNull the isNull to set
     */
    public void setIsNull(String isNull) {
        this.isNull = isNull;
    }

    /**
     * @param encDataRegular the encDataRegular to set
     */
    public void setEncDataRegular(String encDataRegular) {
        this.encDataRegular = encDataRegular;
    }

    /**
     * @param sdkRegular the sdkRegular to set
     */
    public void setSdkRegular(String sdkRegular) {
        this.sdkRegular = sdkRegular;
    }

    /**
     * @param isEncData the isEncData to set
     */
    public void setIsEncData(String isEncData) {
        this.isEncData = isEncData;
    }

    /**
     * @param resv1 the resv1 to set
     */
    public void setResv1(String resv1) {
        this.resv1 = resv1;
    }

    /**
     * @param resv2 the resv2 to set
     */
    public void setResv2(String resv2) {
        this.resv2 = resv2;
    }

    /**
     * @param resv3 the resv3 to set
     */
    public void setResv3(String resv3) {
        this.resv3 = resv3;
    }

    /**
     * @param resv4 the resv4 to set
     */
    public void setResv4(String resv4) {
        this.resv4 = resv4;
    }

    /**
     * @param resv5 the resv5 to set
     */
    public void setResv5(String resv5) {
        this.resv5 = resv5;
    }

    /**
     * @param resv6 the resv6 to set
     */
    public void setResv6(String resv6) {
        this.resv6 = resv6;
    }

}
