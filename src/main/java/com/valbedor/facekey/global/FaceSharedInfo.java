package com.valbedor.facekey.global;

import java.io.Serializable;

public class FaceSharedInfo implements Serializable {

    private static final long serialVersionUID = 377369146522490322L;

    /**
     * 人脸视频流图像宽度
     */
    private String imgWidth = "";

    /**
     * 人脸视频流图像高度
     */
    private String imgHeight = "";

    /**
     * 人脸视频流图像压缩质量
     */
    private String imgCompress = "";

    /**
     * 瞳距取值范围（双瞳间最小距离）
     */
    private String pupilDistMin = "";

    /**
     * 瞳距取值范围（双瞳间最大距离）
     */
    private String pupilDistMax = "";

    /**
     *是否开启活体检测
     */
    private String isActived = "";

    /**
     * 是否启用语音
     */
    private String isAudio = "";

    /**
     * 超时时间
     */
    private String timeOut = "";

    /**
     * 使用哪个摄像头
     */
    private String deviceIdx = "";

    /**
     * 清晰度要求
     */
    private String definitionAsk = "";

    /**
     * 接口类型
     */
    private String interfaceType = "";

    /**
     * 人脸识别插件版本号
     */
    private String version = "";

    /**
     * 动作要求
     */
    private String action = "";

    /**
     * 抬头角向左最大值
     */
    private String headLeft = "";

    /**
     * 抬头角向右最大值
     */
    private String headRight = "";

    /**
     * 抬头角向低最大值
     */
    private String headLow = "";

    /**
     * 抬头角向高最大值
     */
    private String headHigh = "";

    /**
     * 睁眼阈值
     */
    private String eyeDegree = "";

    /**
     * 张嘴阈值
     */
    private String mouthDegree = "";

    /**
     * 处理结果输出图片类型
     */
    private String outType = "";

    /**
     * 是否支持旧版本插件
     */
    private String supportLow = "";

    /**
     * cryptType
     */
    private String cryptType = "";

    /**
     * cryptKey
     */
    private String cryptKey = "";

    private String lastUpdate = "";

    /**
     * @return the imgWidth
     */
    public String getImgWidth() {
        return imgWidth;
    }

    /**
     * @param imgWidth the imgWidth to set
     */
    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    /**
     * @return the imgHeight
     */
    public String getImgHeight() {
        return imgHeight;
    }

    /**
     * @param imgHeight the imgHeight to set
     */
    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * @return the imgCompress
     */
    public String getImgCompress() {
        return imgCompress;
    }

    /**
     * @param imgCompress the imgCompress to set
     */
    public void setImgCompress(String imgCompress) {
        this.imgCompress = imgCompress;
    }

    /**
     * @return the pupilDistMin
     */
    public String getPupilDistMin() {
        return pupilDistMin;
    }

    /**
     * @param pupilDistMin the pupilDistMin to set
     */
    public void setPupilDistMin(String pupilDistMin) {
        this.pupilDistMin = pupilDistMin;
    }

    /**
     * @return the pupilDistMax
     */
    public String getPupilDistMax() {
        return pupilDistMax;
    }

    /**
     * @param pupilDistMax the pupilDistMax to set
     */
    public void setPupilDistMax(String pupilDistMax) {
        this.pupilDistMax = pupilDistMax;
    }

    /**
     * @return the isActived
     */
    public String getIsActived() {
        return isActived;
    }

    /**
     * @param isActived the isActived to set
     */
    public void setIsActived(String isActived) {
        this.isActived = isActived;
    }

    /**
     * @return the isAudio
     */
    public String getIsAudio() {
        return isAudio;
    }

    /**
     * @param isAudio the isAudio to set
     */
    public void setIsAudio(String isAudio) {
        this.isAudio = isAudio;
    }

    /**
     * @return the timeOut
     */
    public String getTimeOut() {
        return timeOut;
    }

    /**
     * @param timeOut the timeOut to set
     */
    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * @return the deviceIdx
     */
    public String getDeviceIdx() {
        return deviceIdx;
    }

    /**
     * @param deviceIdx the deviceIdx to set
     */
    public void setDeviceIdx(String deviceIdx) {
        this.deviceIdx = deviceIdx;
    }

    /**
     * @return the definitionAsk
     */
    public String getDefinitionAsk() {
        return definitionAsk;
    }

    /**
     * @param definitionAsk the definitionAsk to set
     */
    public void setDefinitionAsk(String definitionAsk) {
        this.definitionAsk = definitionAsk;
    }

    /**
     * @return the interfaceType
     */
    public String getInterfaceType() {
        return interfaceType;
    }

    /**
     * @param interfaceType the interfaceType to set
     */
    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the action
     */
    public String getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return the headLeft
     */
    public String getHeadLeft() {
        return headLeft;
    }

    /**
     * @param headLeft the headLeft to set
     */
    public void setHeadLeft(String headLeft) {
        this.headLeft = headLeft;
    }

    /**
     * @return the headRight
     */
    public String getHeadRight() {
        return headRight;
    }

    /**
     * @param headRight the headRight to set
     */
    public void setHeadRight(String headRight) {
        this.headRight = headRight;
    }

    /**
     * @return the headLow
     */
    public String getHeadLow() {
        return headLow;
    }

    /**
     * @param headLow the headLow to set
     */
    public void setHeadLow(String headLow) {
        this.headLow = headLow;
    }

    /**
     * @return the headHigh
     */
    public String getHeadHigh() {
        return headHigh;
    }

    /**
     * @param headHigh the headHigh to set
     */
    public void setHeadHigh(String headHigh) {
        this.headHigh = headHigh;
    }

    /**
     * @return the eyeDegree
     */
    public String getEyeDegree() {
        return eyeDegree;
    }

    /**
     * @param eyeDegree the eyeDegree to set
     */
    public void setEyeDegree(String eyeDegree) {
        this.eyeDegree = eyeDegree;
    }

    /**
     * @return the mouthDegree
     */
    public String getMouthDegree() {
        return mouthDegree;
    }

    /**
     * @param mouthDegree the mouthDegree to set
     */
    public void setMouthDegree(String mouthDegree) {
        this.mouthDegree = mouthDegree;
    }

    /**
     * @return the outType
     */
    public String getOutType() {
        return outType;
    }

    /**
     * @param outType the outType to set
     */
    public void setOutType(String outType) {
        this.outType = outType;
    }

    /**
     * @return the supportLow
     */
    public String getSupportLow() {
        return supportLow;
    }

    /**
     * @param supportLow the supportLow to set
     */
    public void setSupportLow(String supportLow) {
        this.supportLow = supportLow;
    }

    /**
     * @return the cryptType
     */
    public String getCryptType() {
        return cryptType;
    }

    /**
     * @param cryptType the cryptType to set
     */
    public void setCryptType(String cryptType) {
        this.cryptType = cryptType;
    }

    /**
     * @return the cryptKey
     */
    public String getCryptKey() {
        return cryptKey;
    }

    /**
     * @param cryptKey the cryptKey to set
     */
    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    /**
     * @return the lastUpdate
     */
    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * @param lastUpdate the lastUpdate to set
     */
    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

}
