/*
 * Lists installed packages and builds an AppInfo for each one. Each AppInfo holds the label,
 * install, update and file-modified times, version name and signing-certificate fingerprint.
 * Preinstalled system apps that were never updated are left out. getJSONArray and
 * getJSONArrayString then turn a list of AppInfo into a JSON array, either as an object or as
 * text.
 */
package com.priderex.caesar.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.priderex.caesar.sdk.util.SignUtils;
import com.priderex.caesar.sdk.util.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoProvider {
	/**
	 * The tag is taken from AppInfo's class name.
	 */
	private static final String logTag = AppInfo.class.getSimpleName();

	private Context context;
	private PackageManager packageManager;

	public AppInfoProvider(Context context) {
		this.context = context;
		packageManager = context.getPackageManager();
	}

	// 过滤系统预装软件的方法
	public boolean filterApp(ApplicationInfo info) {
		// An updated system app is kept even though FLAG_SYSTEM is also set on it.
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return false;
		}
		// True means the app is excluded. This covers system apps that have never been updated.
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	@SuppressLint("NewApi")
	public List<AppInfo> getAllApps() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// Flags 0 requests no extra data, so the fingerprint is looked up separately below.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {

			AppInfo app = new AppInfo();
			String packageName = packageInfo.packageName;
			long firstInstallTime = packageInfo.firstInstallTime;
			long lastUpdateTime = packageInfo.lastUpdateTime;
			String versionName = packageInfo.versionName;

			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			String loadLabelName = applicationInfo.loadLabel(packageManager).toString();
			String sourceDir = applicationInfo.sourceDir;
			// File.lastModified returns 0 when the file is missing or cannot be read.
			long lastModifiedTime = new File(sourceDir).lastModified();

			app.setPackageName(packageName);
			app.setAppName(loadLabelName);
			app.setInstallTime(firstInstallTime);
			app.setLastUpdateTime(lastUpdateTime);
			app.setLastModifiedTime(lastModifiedTime);
			app.setVersionName(versionName);

			// 获取签名指纹

			String fingerPrint = SignUtils.getSignFingerprintByPackageName(context, packageName);
			app.setAppCerFingerprint(fingerPrint);

			// The list keeps the order returned by getInstalledPackages, minus the filtered
			// entries.
			if (!filterApp(applicationInfo)) {
				apps.add(app);
			}
		}
		return apps;
	}

	public JSONArray getJSONArray(List<AppInfo> appList) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0, j = appList.size(); i < j; i++) {
			AppInfo app = appList.get(i);
			JSONObject jsonObject = app.getJSONObject();
			try {
				// Index i matches the position in appList, so the array has no gaps.
				jsonArray.put(i, jsonObject);
			} catch (JSONException e) {
				Log.e(logTag, logTag, e);
			}
		}

		return jsonArray;
	}

	/**
	 * Builds the same array as getJSONArray and returns it as text.
	 */
	public String getJSONArrayString(List<AppInfo> appList) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0, j = appList.size(); i < j; i++) {
			AppInfo app = appList.get(i);
			JSONObject jsonObject = app.getJSONObject();
			try {
				jsonArray.put(i, jsonObject);
			} catch (JSONException e) {
				Log.e(logTag, logTag, e);
			}
		}

		return jsonArray.toString();
	}
}
