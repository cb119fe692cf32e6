package com.priderex.caesar.sdk.common;

/**
 * init receives the settings and the callback that reports results, and destroy is the matching
 * teardown call.
 */
public interface PriderexDidBase {
	public void init(PriderexBaseContext baseContext, PriderexDidCallback callback);
	public void destroy();
}
