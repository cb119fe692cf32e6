/*
 * Shared string keys and values for requests and replies. It extends ErrorCode, so the error codes
 * come with it.
 */
package com.priderex.caesar.sdk.common;

public interface Constants extends ErrorCode {
	String REQUEST_GET = "get";
	// 请求方式，post
	String REQUEST_POST = "post";
	/** Interface configuration constants */
	String KEY_CODE = "code";
	String KEY_MESSAGE = "message";
	String KEY_DATA = "data";
	String REP_SCORE = "repScore";
	String UUID = "uuid";
	String DEVICE_ID = "deviceId";
	String SECRET_KEY = "securityKey";
	String PARTNER_CODE = "partnerCode";
	String APPLICATION_ID = "applicationId";
	String SESSION_ID = "sessionId";
	String STATU = "status";
	/**
	 * DeviceIdRequester compares this with the status field inside the reply's data.
	 */
	String SUCCESS_STATUS = "1";
	String ERROR_STATUS = "0";

}
