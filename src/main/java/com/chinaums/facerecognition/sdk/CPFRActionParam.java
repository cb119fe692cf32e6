/*
 * Holds the six string parameters that MainActivityTest fills in before it passes them to
 * UMSFaceRecognition.CPFaceRecognise. The class only stores and returns these values and does not
 * check them.
 */
package com.chinaums.facerecognition.sdk;

/**
 * 參數列表
 *
 */
public class CPFRActionParam {
	/**
	 * 包名
	 */
	private String _packageName ="com.chinaums.facerecognition.sdk";
	/**
	 * 信息签名
	 */
	private String _signature="";
	/**
	 * 商戶号
	 */
	private String _merNo="";
	/**
	 * 接入平台商信息
	 */
	private String _instId="";
	/**
	 * 请求信息
	 */
	private String _reqData="";
	/**
	 * app调用環境
	 */
	private String _env="0";
	
	/**
	 * Each field starts non-null: _packageName starts as the package name, _env starts as "0" and
	 * the other fields start as "". A field becomes null only if a setter is given null.
	 */
	public String get_env() {
		return _env;
	}
	public String get_instId() {
		return _instId;
	}
	public String get_merNo() {
		return _merNo;
	}
	public String get_packageName() {
		return _packageName;
	}
	public String get_reqData() {
		return _reqData;
	}
	public String get_signature() {
		return _signature;
	}

	public void set_env(String _env) {
		this._env = _env;
	}
	public void set_instId(String _instId) {
		this._instId = _instId;
	}
	public void set_merNo(String _merNo) {
		this._merNo = _merNo;
	}
	public void set_packageName(String _packageName) {
		this._packageName = _packageName;
	}
	public void set_reqData(String _reqData) {
		this._reqData = _reqData;
	}
	public void set_signature(String _signature) {
		this._signature = _signature;
	}
}
