/*
 * Reads single fields out of a JSON object text, falling back to the caller's default, and maps
 * whole texts to and from Java objects through one shared Gson instance.
 */
package com.symetor.companybank.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final Gson gson = new Gson();

    /** The object, or an empty one if json is not an object. */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Text that is not a JSON object, such as "[1]" or "abc", yields an empty object, so
            // each getter below returns its default.
            return new JSONObject();
        }
    }

    public static String getString(String json, String key, String defValue) {
        return parse(json).optString(key, defValue);
    }

    public static int getInt(String json, String key, int defValue) {
        return parse(json).optInt(key, defValue);
    }

    public static boolean getBoolean(String json, String key, boolean defValue) {
        return parse(json).optBoolean(key, defValue);
    }

    public static <T> T jsonToBean(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object bean) {
        return gson.toJson(bean);
    }
}
