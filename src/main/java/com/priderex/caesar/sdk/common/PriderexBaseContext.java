package com.priderex.caesar.sdk.common;

import android.content.Context;

/**
 * Holds the settings passed to PriderexDidBase.init. Only the context is set at construction. The
 * app id, key, server URL and tag stay null until their setters run.
 */
public class PriderexBaseContext {
	private Context context;
	private String appId;
	private String appKey;
	private String didServerUrl;
    private String tag;

	public PriderexBaseContext(Context context){
		this.context = context;
	}
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	public String getDidServerUrl() {
		return didServerUrl;
	}
	public void setDidServerUrl(String didServerUrl) {
		this.didServerUrl = didServerUrl;
	}

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
