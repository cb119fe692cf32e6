package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException (no registry serves xUtils 2): a request that got no
 * answer, or an answer that was not HTTP 200.
 */
public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}
}
