/*
 * Serializable holder for the result of a photo capture request: a return code and message,
 * version, camera type, an encryption key and algorithm name, a photo count, and the images as
 * base64 text or byte arrays. Every field has a plain getter and setter with no checks, so
 * picCount is not kept in step with lists or the base64 strings.
 */
package com.ralvovan.phoneface.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GResult  implements Serializable{
	// 处理的结果
		private int returnCode;
		// 提示信息
		private String resultMsg;
		// 版本信息
		private String version;
		// 相机类型
		private String camType;
		//秘钥
		private String cryptKey;
		//加密算法
		private String cryptType;
		//返回的照片个数
		private int picCount;
		//图片的base64串
		private String imgSingleBase64;
		/**
		 * Base64 text for several images, alongside imgSingleBase64 for one image.
		 */
		private String imgMultipleBase64;
		//返回的图片数据
		private ArrayList<byte[]> lists;
		public String getCamType() {
			return camType;
		}
		public String getCryptKey() {
			return cryptKey;
		}
		public String getCryptType() {
			return cryptType;
		}
		public String getImgMultipleBase64() {
			return imgMultipleBase64;
		}
		public String getImgSingleBase64() {
			return imgSingleBase64;
		}
		/**
		 * Returns the stored list itself, so changes the caller makes show up in this object.
		 */
		public ArrayList<byte[]> getLists() {
			return lists;
		}
		public int getPicCount() {
			return picCount;
		}
		public String getResultMsg() {
			return resultMsg;
		}
		public int getReturnCode() {
			return returnCode;
		}
		public String getVersion() {
			return version;
		}
		public void setCamType(String camType) {
			this.camType = camType;
		}
		public void setCryptKey(String cryptKey) {
			this.cryptKey = cryptKey;
		}
		public void setCryptType(String cryptType) {
			this.cryptType = cryptType;
		}
		public void setImgMultipleBase64(String imgMultipleBase64) {
			this.imgMultipleBase64 = imgMultipleBase64;
		}
		public void setImgSingleBase64(String imgSingleBase64) {
			this.imgSingleBase64 = imgSingleBase64;
		}
		
		/**
		 * Keeps the caller's list by reference, and null is accepted.
		 */
		public void setLists(ArrayList<byte[]> lists) {
			this.lists = lists;
		}
		public void setPicCount(int picCount) {
			this.picCount = picCount;
		}
		public void setResultMsg(String resultMsg) {
			this.resultMsg = resultMsg;
		}
		public void setReturnCode(int returnCode) {
			this.returnCode = returnCode;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		
		

}
