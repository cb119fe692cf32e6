package com.priderex.caesar.sdk.common;

/**
 * init receives the settings and the callback that reports results, and destroy is the matching
 * teardown call.
 */
public interface PriderexDidBase {
	public void init(PriderexBaseContext hmClientContext, PriderexDidCallback hmClientCallback);
	public void destroy();
}
