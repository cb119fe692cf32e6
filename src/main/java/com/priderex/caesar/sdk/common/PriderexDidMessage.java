package com.priderex.caesar.sdk.common;

/**
 * Status 0 pairs with the message SUCCEED. Non-zero statuses are failure codes, and 103 marks a
 * tag error.
 */
public class PriderexDidMessage {
	public static final int STATU_SUCCEED = 0;
	public static final int STATU_FAILED_RUNNING = 101;             //已经在运行
    public static final int STATU_FAILED_TAG_ERROR = 103;

	public static final String SUCCEED = "Success";
	private int status;
	private String message;
	public String getMessage() {
		return message;
	}
	public int getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
