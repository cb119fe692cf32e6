/*
 * Holds metadata for one installed package. AppInfoProvider fills it through the protected
 * setters, and getJSONObject turns it into JSON under fixed hyphenated keys.
 */
package com.priderex.caesar.sdk.common;

import com.priderex.caesar.sdk.util.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

	private static final String logTag = AppInfo.class.getSimpleName();
	
	private String packageName;
	private String appName;
	/**
	 * These three times are in milliseconds. Install and update times come from PackageInfo, and
	 * the modified time comes from File.lastModified on the package file.
	 */
	private long installTime;
	private long lastUpdateTime;
	private long lastModifiedTime;
	private String versionName;
	private String appCerFingerprint;

	/**
	 * JSON field names used by getJSONObject. They are static but not final, so they can be
	 * changed at run time.
	 */
	private static String packageNameKey = "app-package-name";
	private static String appNameKey = "app-name";
	private static String installTimeKey = "install-time";
	private static String lastUpdateTimeKey = "last-update-time";
	private static String lastModifiedTimeKey = "last-modified-time";
	private static String versionNameKey = "app-version-name";
	private static String cerFingerprintKey = "app-cer-fingerprint";

	protected final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	protected final void setAppName(String appName) {
		this.appName = appName;
	}

	protected final void setInstallTime(long installTime) {
		this.installTime = installTime;
	}

	protected final void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	protected final void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getAppCerFingerprint() {
		return appCerFingerprint;
	}

	/**
	 * org.json's put removes a key when the value is null. A field that was never set, such as
	 * versionName, is therefore left out of the object rather than written as null.
	 */
	public JSONObject getJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(appNameKey, appName);
			jsonObject.put(packageNameKey, packageName);
			jsonObject.put(installTimeKey, installTime);
			jsonObject.put(lastUpdateTimeKey, lastUpdateTime);
			jsonObject.put(lastModifiedTimeKey, lastModifiedTime);
			jsonObject.put(versionNameKey, versionName);
			jsonObject.put(cerFingerprintKey, appCerFingerprint);
		} catch (JSONException e) {
			// On failure the error is logged and the partly filled object is still returned.
			Log.e(logTag, logTag, e);
		}
		return jsonObject;
	}

	/**
	 * Builds a new JSONObject on each call, so the text reflects the current field values.
	 */
	public String getJSONString() {
		return getJSONObject().toString();
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAppCerFingerprint(String appCerFingerprint) {
		this.appCerFingerprint = appCerFingerprint;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
