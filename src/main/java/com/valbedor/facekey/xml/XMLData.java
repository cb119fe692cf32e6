/*
 * Serializable holder whose inner classes are plain value objects filled by XmlResponseParser:
 * configuration, business data, key info, test and production values, and a response code with its
 * description. The inner classes are non-static, so each one is created through an XMLData
 * instance (data.new ...). Only XMLData and BusiData declare Serializable.
 */
package com.valbedor.facekey.xml;

import java.io.Serializable;

/**
 * XML数据
 *
 */
public class XMLData implements Serializable {
	
	/**
	 * A fixed ID lets serialized forms keep matching as long as the class shape stays compatible.
	 */
	private static final long serialVersionUID = -5334496759597263324L;

	/**
	 * Every field starts as "", so a tag missing from the parsed XML reads back as empty rather
	 * than null.
	 */
	public class ConfigData {
		
		private String configVersion = "";
		private String updateUrl = "";
		private String cardTypeSupport = "";
		private String merchantId = "";
		private String pinPublicKey = "";
		private String reserved = "";
		private String configFile = "";
		private String configFileHash = "";
		
		
		public String getConfigFile() {
			return configFile;
		}

		public String getConfigFileHash() {
			return configFileHash;
		}

		public void setCardTypeSupport(String cardTypeSupport) {
			this.cardTypeSupport = cardTypeSupport;
		}
		
		public void setConfigFile(String configFile) {
			this.configFile = configFile;
		}
		
		public void setConfigFileHash(String configFileHash) {
			this.configFileHash = configFileHash;
		}
		
		public void setConfigVersion(String configVersion) {
			this.configVersion = configVersion;
		}
		
		public void setMerchantId(String merchantId) {
			this.merchantId = merchantId;
		}
		
		public void setPinPublicKey(String pinPublicKey) {
			this.pinPublicKey = pinPublicKey;
		}
		
		public void setUpdateUrl(String updateUrl) {
			this.updateUrl = updateUrl;
		}

	}
	
	/**
	 * Business values from parse state 2. Fields default to "", so a missing tag reads as empty.
	 * The CPToken accessors map to the cpToken field.
	 */
	public class BusiData implements Serializable{
		
		private static final long serialVersionUID = -7898655734075744590L;
		
		private String cpToken = "";
		private String busiParam = "";
		private String busiType = "";
		private String sdkConfig = "";
		public String getBusiParam() {
			return busiParam;
		}
		
		public String getBusiType() {
			return busiType;
		}
		
		public String getCPToken() {
			return cpToken;
		}
		public String getSdkConfig() {
			return sdkConfig;
		}
		
		public void setBusiParam(String busiParam) {
			this.busiParam = busiParam;
		}
		
		public void setBusiType(String busiType) {
			this.busiType = busiType;
		}
		
		public void setCPToken(String cpToken) {
			this.cpToken = cpToken;
		}
		public void setSdkConfig(String sdkConfig) {
			this.sdkConfig = sdkConfig;
		}
	}
	
	/**
	 * Unlike ConfigData and BusiData, KeyInfo, TestConfig and RespInfo have no field initializers,
	 * so a tag missing from the XML leaves the value null.
	 */
	public class KeyInfo {
		
		private String umsPinPubKey;
		private String frontPubKey;
		
		public String getFrontPubKey() {
			return frontPubKey;
		}

		public String getUmsPinPubKey() {
			return umsPinPubKey;
		}

		public void setFrontPubKey(String frontPubKey) {
			this.frontPubKey = frontPubKey;
		}

		public void setUmsPinPubKey(String umsPinPubKey) {
			this.umsPinPubKey = umsPinPubKey;
		}
	}
	
	public class TestConfig {
		
		private String testValue;
		private String proValue;
		
		public String getProValue() {
			return proValue;
		}

		public String getTestValue() {
			return testValue;
		}

		public void setProValue(String proValue) {
			this.proValue = proValue;
		}

		public void setTestValue(String testValue) {
			this.testValue = testValue;
		}
	}
	
	/**
	 * Filled from the respCode and respDesc tags, which the parser matches in every parse state.
	 */
	public class RespInfo {
		
		private String respCode;
		private String respDesc;
		
		public String getRespCode() {
			return respCode;
		}

		public String getRespDesc() {
			return respDesc;
		}

		public void setRespCode(String respCode) {
			this.respCode = respCode;
		}

		public void setRespDesc(String respDesc) {
			this.respDesc = respDesc;
		}
	}
}
