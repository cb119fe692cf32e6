package com.priderex.caesar.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.priderex.caesar.sdk.common.AccessStrategy;
import com.priderex.caesar.sdk.common.AppInfoProvider;
import com.priderex.caesar.sdk.common.BatteryInfoProvider;
import com.priderex.caesar.sdk.common.InforEntity;
import com.priderex.caesar.sdk.common.MacAddressUtil;
import com.priderex.caesar.sdk.util.SignUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The SDK's core: collects the device information that the device-id server reads, turns it into
 * the form fields of a request, and keeps the uuid and the shared request queue. runCount is the
 * number of replies still awaited and isRunning marks a batch in flight.
 */
public class HmMobileClientStub {

    public static int runCount;

    public static boolean isRunning;

    public static HmMobileClientStub instant;

    private final Context context;

    private String uuid;

    private String keyAppType;

    private RequestQueue requestQueue;

    private HmMobileClientStub(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HmMobileClientStub getInstant(Context context) {
        if (instant == null) {
            instant = new HmMobileClientStub(context);
        }
        return instant;
    }

    /**
     * The uuid the server gave, or else the stored one (null or "" when there is none).
     */
    public String getUuid(Context context) {
        return uuid != null ? uuid : AccessStrategy.getStoredValue(context, InforEntity.KEY_UUID);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setKeyAppType(String keyAppType) {
        this.keyAppType = keyAppType;
    }

    public synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The cheap values: the uuid when there is one, what names the device and its risk flags.
     */
    public Map<String, String> getInfoMapQuickly() {
        Map<String, String> info = new HashMap<String, String>();
        String uuid = getUuid(context);
        if (!TextUtils.isEmpty(uuid)) {
            info.put(InforEntity.KEY_UUID, uuid);
        }
        info.put(InforEntity.KEY_PLATFORM, "android");
        info.put(InforEntity.KEY_BRAND, Build.BRAND);
        info.put(InforEntity.KEY_MANUFACTURER, Build.MANUFACTURER);
        info.put(InforEntity.KEY_DEVICE, Build.DEVICE);
        info.put(InforEntity.KEY_PRODUCT, Build.PRODUCT);
        info.put(InforEntity.KEY_FINGERPRINT, Build.FINGERPRINT);
        info.put(InforEntity.KEY_OS_VERSION, Build.VERSION.RELEASE);
        info.put(InforEntity.KEY_MAC_ADDRESS, macAddress());
        info.put(InforEntity.KEY_APP_PACKAGE_NAME, context.getPackageName());
        info.put(InforEntity.KEY_IS_ROOT, String.valueOf(new File("/system/bin/su").exists()
                || new File("/system/xbin/su").exists()));
        info.put(InforEntity.KEY_IS_DEBUG, String.valueOf(Debug.isDebuggerConnected()
                || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        info.put(InforEntity.KEY_IS_PROXY, String.valueOf(!TextUtils.isEmpty(System.getProperty("http.proxyHost"))));
        return info;
    }

    /**
     * A new map on each call: the cheap values and the costly ones (installed apps, battery,
     * screen, signature).
     */
    public Map<String, String> getInfoMap() {
        Map<String, String> info = getInfoMapQuickly();
        if (keyAppType == null) {
            keyAppType = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? "system" : "user";
        }
        info.put(InforEntity.KEY_APP_TYPE, keyAppType);
        info.put(InforEntity.KEY_SDK_VERSION, PriderexDidSdk.BASE_VERSION);
        info.put(InforEntity.KEY_HARDWARE, Build.HARDWARE);
        info.put(InforEntity.KEY_BOARD, Build.BOARD);
        info.put(InforEntity.KEY_CPU, Build.CPU_ABI);
        info.put(InforEntity.KEY_CPU_COUNT, String.valueOf(Runtime.getRuntime().availableProcessors()));
        info.put(InforEntity.KEY_SCREEN_RES, context.getResources().getDisplayMetrics().widthPixels + "x"
                + context.getResources().getDisplayMetrics().heightPixels);
        info.put(InforEntity.KEY_LANGUAGE, Locale.getDefault().toString());
        info.put(InforEntity.KEY_TIME_ZONE, TimeZone.getDefault().getID());
        info.put(InforEntity.KEY_APP_SIGNATURE, SignUtils.getSignFingerprintByPackageName(context, context.getPackageName()));
        info.put(InforEntity.KEY_BATTERY_INFO, BatteryInfoProvider.getBatteryJSONInfo(context));
        AppInfoProvider apps = new AppInfoProvider(context);
        info.put(InforEntity.KEY_INSTALLED_APPS, apps.getJSONArrayString(apps.getAllApps()));
        return info;
    }

    /**
     * base (without empty entries) and "info", the Base64 of the info as JSON.
     */
    public Map<String, String> generateRequestParamsQuickly(Map<String, String> info, Map<String, String> base)
            throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> e : base.entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), e.getValue());
            }
        }
        params.put("info", Base64.encodeToString(new JSONObject(info).toString().getBytes("UTF-8"), Base64.NO_WRAP));
        return params;
    }

    /**
     * As generateRequestParamsQuickly, with "change-list": the values that changed since they were
     * stored, with the old ones (see AccessStrategy.getKeyParams).
     */
    public Map<String, String> generateRequestParams(Map<String, String> info, Map<String, String> base)
            throws UnsupportedEncodingException {
        Map<String, String> params = generateRequestParamsQuickly(info, base);
        params.put(InforEntity.KEY_CHANGE_LIST, AccessStrategy.getKeyParams(context, new HashMap<String, String>(info)));
        return params;
    }

    private String macAddress() {
        String mac = MacAddressUtil.getMacAddress(context);
        if (TextUtils.isEmpty(mac)) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wifi == null ? "" : String.valueOf(wifi.getConnectionInfo().getMacAddress());
            MacAddressUtil.saveMacAddress(mac, context);
        }
        return mac;
    }
}
