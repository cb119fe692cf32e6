package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's ResponseInfo (no registry serves xUtils 2): the body of an answer. */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
