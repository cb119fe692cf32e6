package com.priderex.caesar.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds collected device and app values under the KEY_* names. Other code uses the string values,
 * not the constant names, as map and stored keys; for example KEY_APP_TYPE is read from and
 * written to stored values.
 */
public class InforEntity {
    public final static String KEY_SECRET_KEY = "secret-key";
    public final static String KEY_SDK_SYNC_MODE = "sdk-synchro-mode";
    public final static String KEY_SDK_VERSION = "sdk-version";
    public final static String KEY_BLUETOOTH_ADDRESS = "bluetooth-address";
    public final static String KEY_COUNTRY_CODE = "country-code";
    public final static String KEY_USER = "user";
    public final static String KEY_DISPLAY = "display";
    public final static String KEY_PRODUCT = "product";
    public final static String KEY_FINGERPRINT = "fingerprint";
    public final static String KEY_LANGUAGE = "language";
    public final static String KEY_PROVIDER = "provider";
    public final static String KEY_BRAND = "brand";
    public final static String KEY_IS_ROOT = "is-root";
    public final static String KEY_VERSION_CODENAME = "version-codename";
    public final static String KEY_HARDWARE = "hardware";
    public final static String KEY_BOARD = "board";
    public final static String KEY_RADIO = "radio";
    public final static String KEY_BOOTLOADER = "bootloader";
    public final static String KEY_CPU_NAME = "cpu-name";
    public final static String KEY_CPU_FREQ = "cpu-frequency";
    public final static String KEY_CAMERA_SIZE = "camera-size";
    public final static String KEY_CPU = "cpu";
    public final static String KEY_CAMERA_COUNT = "camera-count";
    public final static String KEY_CPU_COUNT = "cpu-count";
    public final static String KEY_OS_NAME = "os-name";
    public final static String KEY_SCREEN_RES = "screen-res";
    public final static String KEY_TOTAL_MEMORY = "total-memory";
    public final static String KEY_JAIL_BREAK = "jailbreak";
    public final static String KEY_SENSOR = "sensor";
    public final static String KEY_WIFI_RSSI = "wifi-rssi";
    public final static String KEY_IMEI_CODE = "imei-code";
    public final static String KEY_WIFI_BSSID = "wifi-bssid";
    public final static String KEY_APP_TYPE = "app-type";
    public final static String KEY_BS_CID = "bs-cid";
    public final static String KEY_WIFI_NETWORK_ID = "wifi-network-id";
    public final static String KEY_PROXY_IP = "proxy-ip";
    public final static String KEY_NETWORK_COUNTRY_ISO = "network-country-iso";
    public final static String KEY_IS_DEBUG = "is-debug";
    public final static String KEY_HOST_NAME = "host-name";
    public final static String KEY_IP_ADDRESS = "ip-address";
    public final static String KEY_NET_TYPE = "net-type";
    /**
     * The value has no hyphen, unlike most keys, so it must be matched exactly as written.
     */
    public final static String KEY_SIM_SERIAL_NUMBER = "serialnumber";
    public final static String KEY_IS_VPN = "is-vpn";
    public final static String KEY_SIM_OPERATOR = "sim-operator";
    public final static String KEY_LOCAL_TIME = "local-time";
    public final static String KEY_APP_SIGNATURE = "app-signature";
    public final static String KEY_WIFI_SSID = "wifi-ssid";
    public final static String KEY_BATTERY_INFO = "battery-info";
    public final static String KEY_DEVICE = "device";
    public final static String KEY_WIFI_LINKSPEED = "wifi-linkspeed";
    public final static String KEY_APP_PACKAGE_NAME = "app-package-name";
    public final static String KEY_BATTERY_SCALE = "battery-scale";
    public final static String KEY_APP_NAME = "app-name";
    public final static String KEY_SIM_COUNTRY_ISO = "sim-country-iso";
    public final static String KEY_BATTERY_LEVEL = "battery-level";
    public final static String KEY_CHANGELIST_LABEL = "changelist-label";
    public final static String KEY_MAC_ADDRESS = "mac-address";
    public final static String KEY_EXTSPACE = "extspace";
    public final static String KEY_FREE_EXTSPACE = "free-extspace";
    public final static String KEY_PHONE_NO = "phone-no";
    public final static String KEY_DISK_SPACE = "disk-space";
    public final static String KEY_TYPE = "type";
    public final static String KEY_APP_VERSION = "app-version";
    public final static String KEY_OS_VERSION = "os-version";
    public final static String KEY_RADITAGSO = "raditagso";
    public final static String KEY_CHANGE_LIST = "change-list";
    public final static String KEY_LATITUDE = "latitude";
    public final static String KEY_LONGITUDE = "longitude";
    public final static String KEY_MANUFACTURER = "manufacturer";
    public final static String KEY_NETWORK_OPERATOR = "network-operator";
    public final static String KEY_WIFI_IP_ADDRESS = "wifi-ip-address";
    public final static String KEY_PLATFORM = "platform";
    public final static String KEY_BS_RSSI = "bs-rssi";
    public final static String KEY_TIME_ZONE = "time-zone";
    public final static String KEY_PARAM_VERSION = "param-version";
    public final static String KEY_PARTNER_CODE = "partner-code";
    public final static String KEY_NETWORK_OPERATOR_NAME = "network-operator-name";
    public final static String KEY_IS_PROXY = "is-proxy";
    public final static String KEY_TAG = "tag";
    public final static String KEY_SIM_STATE = "sim-state";
    public final static String KEY_SIM_OPERATOR_NAME = "sim-operator-name";
    public final static String KEY_BS_LAC = "bs-lac";
    public final static String KEY_FREE_DISK_SPACE = "free-disk-space";
    public final static String KEY_INSTALLED_APPS = "installed-apps";
    public final static String KEY_BS_PSC = "bs-psc";
    public final static String KEY_SYSTEM_UPTIME = "system-uptime";
    public final static String KEY_UUID = "uuid";
    public static final String KEY_ALL = "all";


    /**
     * This is a plain HashMap, so it is not synchronized, accepts null keys and values, and has no
     * defined iteration order.
     */
    private Map<String, Object> values = new HashMap<String, Object>();

    /**
     * A repeated key replaces the earlier value. A null value is stored as null.
     */
    public void addInfo(String key, Object value) {
        values.put(key, value);
    }

    /**
     * This returns null both for a missing key and for a key stored with null.
     */
    public Object getValue(String key) {
        return values.get(key);
    }

    /**
     * This returns the live map, not a copy, so changes made by a caller change this entity.
     */
    public Map<String, Object> getValues() {
        return values;
    }

    /**
     * Each entry becomes one "key:value" line, and null values print as "null". For example, brand
     * mapped to "x" gives "brand:x\n". Line order follows the HashMap and is not fixed.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            buffer.append(key + ":");
            buffer.append(value);
            buffer.append("\n");
        }
        return buffer.toString();
    }
}
