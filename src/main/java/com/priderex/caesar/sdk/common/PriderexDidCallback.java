package com.priderex.caesar.sdk.common;

/**
 * Both methods receive a PriderexDidMessage. Its status separates success (STATU_SUCCEED) from the
 * failure codes.
 */
public interface PriderexDidCallback {
	public void actionSucceed(PriderexDidMessage message);
	public void actionFailed(PriderexDidMessage message);
}
