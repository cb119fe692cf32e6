/*
 * Keeps one JSON map of key-value pairs on external storage, split across several files, and
 * relies on NativeStoreStrategy for encoding, splitting and file access. To read, it parses each
 * file as Properties, takes the value stored under KEY, joins the parts with splitArray and
 * decodes the result into JSON. To write, it merges new entries into the existing JSON, encodes
 * it, splits it into listSize parts and stores part i under KEY in file i. Every read that finds
 * data also writes the parts back. getKeyParams and getKeyParamsJSON compare current values with
 * stored ones and save any keys not stored yet.
 */
package com.priderex.caesar.sdk.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.priderex.caesar.sdk.HmMobileClientStub;
import com.priderex.caesar.sdk.util.common.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AccessStrategy {

  /**
   * Property name prefix. Reads try it with each keyFix suffix, while writes use only the bare
   * name.
   */
  public static String KEY = "dst";

  /**
   * Number of parts the encoded string is split into when saved.
   */
  private static int listSize = 5;

  private static String logTag = AccessStrategy.class.getSimpleName();

  /**
   * The first suffix is empty, so the bare KEY is tried before any suffixed name.
   */
  private static final String[] keyFix =
      new String[] {
          "",
          "https://pws.priderex.com.cn/did",
          "http://cloud.priderex.com.cn/did",
          "http://did.priderex.com"
      };
  private static final String[] hostList = new String[] {
      "https://pws.sdk-vendor.example/did",
      "http://cloud.sdk-vendor.example/did",
      "http://did.sdk-vendor.example"
  };

  /**
   * Exact, case-sensitive comparison against each entry of hostList.
   */
  private static boolean isInHostList(String uri) {
    boolean isInHostList = false;
    for (String url : hostList) {
      if (uri.equals(url)) {
        isInHostList = true;
        break;
      }
    }
    return isInHostList;
  }

  private static Map<String, String> readStoredMap() {
    Map<String, String> ret = new HashMap<String, String>();
    try {
      String raw = readStoredString();
      // The concatenation passes a null read on as the text "null" rather than as null.
      String str = NativeStoreStrategy.decodeJSONVersion3_4("" + raw);
      // If parsing fails, the map comes back empty rather than null.
      JSONObject json = new JSONObject(str);

      Iterator<String> keys = json.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        String value = json.getString(key);
        ret.put(key, value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return ret;
  }

  private static String readStoredString() {
    List<String> fileList = getStoredFiles();
    // Indexed the same way as the file list. An empty file gives "", and a file whose load throws
    // IOException leaves its slot null.
    String[] aesStrs = new String[fileList.size()];
    for (int i = 0, j = fileList.size(); i < j; i++) {
      String fileString = fileList.get(i);
      String encodeStr = "";
      try {
        if (fileString == null || "".equals(fileString)) {
          aesStrs[i] = "";
        } else {
          StringReader sr = new StringReader(fileString);
          Properties prop = new Properties();
          prop.load(sr);
          // Stops at the first property name that holds a non-empty value. If none does, the slot
          // gets "".
          for (String str : AccessStrategy.keyFix) {
            encodeStr = prop.getProperty(AccessStrategy.KEY + str, "");
            if (!TextUtils.isEmpty(encodeStr))
              break;
          }
          aesStrs[i] = encodeStr;
          sr.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    String[] targetEncodeStrs = new String[fileList.size()];
    // The joined string is returned. If it is non-empty, the array passed to splitArray is written
    // back to the files, so a read also rewrites them.
    String encodeStr = NativeStoreStrategy.splitArray(aesStrs, listSize, targetEncodeStrs);
    if (encodeStr != null && !"".equals(encodeStr)) {
      writeStoredParts(targetEncodeStrs);
    }
    return encodeStr;
  }

  public static void deleteFileList3_4() {
    String phoneRoot = Environment.getExternalStorageDirectory().toString();
    NativeStoreStrategy.deleteFileList3_4(phoneRoot);
  }

  /**
   * Both maps come from getInfoMap. The result drops uuid and every key whose value in params is
   * null or empty.
   */
  public static Map<String, String> getKeyInfo(Context context) {

    HmMobileClientStub clientStub = HmMobileClientStub.getInstant(context);
    Map<String, String> params = clientStub.getInfoMap();
    Map<String, String> keys = clientStub.getInfoMap();
    if (keys.containsKey("uuid"))
      keys.remove("uuid");
    if (params != null) {
      for (String key : params.keySet()) {
        if ((params.get(key) == null) || "".equals(params.get(key))) {
          keys.remove(key);
        }
      }
    }
    return keys;
  }

  /**
   * For example, stored {a:"1"} and config {a:"2", b:"x", c:""} give {"a":"1","b":""}. The
   * returned JSON holds the stored value for a, the only key that differs. Only b is saved,
   * because a keeps its stored value and c is empty. Empty-string return when either map is null.
   */
  public static String getKeyParams(Context context, Map<String, String> configList) {
    Map<String, String> changelist = new HashMap<String, String>();
    JSONObject changeJson = new JSONObject();
    Map<String, String> storedValues = readStoredMap();
    if ((configList == null) || (storedValues == null)) {
      return "";
    } else {
      // This removes uuid from the caller's map itself, so the caller sees the change.
      if (configList.containsKey("uuid"))
        configList.remove("uuid");
      for (String key : configList.keySet()) {
        if (storedValues.containsKey(key)) {
          if (!storedValues.get(key).equals(configList.get(key))) {
            try {
              changeJson.put(key, storedValues.get(key));
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        } else {
          if (configList.get(key) != null && !"".equals(configList.get(key))) {
            try {
              changeJson.put(key, "");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            changelist.put(key, configList.get(key));
          }
        }
      }
      if (!changelist.isEmpty()) {
        saveStoredValue(context, changelist);
      }
      Log.e(logTag, "changelist" + changeJson.toString());
      return changeJson.toString();
    }
  }


  /**
   * Same comparison and saving as getKeyParams. It returns the JSON object, or null instead of an
   * empty string when either map is null.
   */
  public static JSONObject getKeyParamsJSON(Context context, Map<String, String> configList) {
    Map<String, String> changelist = new HashMap<String, String>();
    JSONObject changeJson = new JSONObject();
    Map<String, String> storedValues = readStoredMap();
    if ((configList == null) || (storedValues == null)) {
      return null;
    } else {
      if (configList.containsKey("uuid"))
        configList.remove("uuid");
      for (String key : configList.keySet()) {
        if (storedValues.containsKey(key)) {
          if (!storedValues.get(key).equals(configList.get(key))) {
            try {
              changeJson.put(key, storedValues.get(key));
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        } else {
          if (configList.get(key) != null && !"".equals(configList.get(key))) {
            try {
              changeJson.put(key, "");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            changelist.put(key, configList.get(key));
          }
        }
      }
      if (!changelist.isEmpty()) {
        saveStoredValue(context, changelist);
      }
      Log.e(logTag, "changelist" + changeJson.toString());
      return changeJson;
    }
  }

  /**
   * Returns "" for a key missing from existing data. It returns null when nothing is stored at
   * all, because the result map is then empty.
   */
  public static String getStoredValue(Context context, String key) {
    List<String> keys = new ArrayList<String>();
    keys.add(key);
    Map<String, String> values = getStoredValue(context, keys);
    return values.get(key);
  }

  /**
   * Counts as first install when the "app-type" entry is missing or empty.
   */
  public static boolean isFirstInstalled(Context context) {

    boolean isFirst = true;

    String value = getStoredValue(context, "app-type");
    if (value != null && !"".equals(value)) {
      isFirst = false;
    }
    return isFirst;
  }

  /**
   * The value comes before the key in this argument order.
   */
  public static void saveStoredValue(Context context, String value, String key) {
    Map<String, String> param = new HashMap<String, String>();
    param.put(key, value);
    saveStoredValue(context, param);
  }


  private static ArrayList<String> getStoredFiles() {
    String phoneRoot = Environment.getExternalStorageDirectory().toString() + "";

    return NativeStoreStrategy.getFileListValues3_4(phoneRoot);
  }

  public static void saveStoredValue(Context context, Map<String, String> configMap) {
    // Returning early keeps an empty update from rereading and rewriting the files.
    if (configMap.isEmpty()) {
      return;
    }
    // readStoredString also writes the current parts back before the merge.
    String oldItem = NativeStoreStrategy.decodeJSONVersion3_4(readStoredString());
    String newItem = "";
    JSONObject json = null;
    try {
      if (oldItem != null && !"".equals(oldItem)) {
        json = new JSONObject(oldItem);
      } else {
        json = new JSONObject();
      }

      // Entries in configMap replace stored entries with the same key; other stored entries are
      // kept.
      Iterator iter = configMap.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        json.put("" + entry.getKey(), entry.getValue());
      }
      newItem = json.toString();
      newItem = NativeStoreStrategy.encodeJSONVersion3_4(newItem);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // If a JSONException occurred before encoding, newItem is still empty.
    writeStoredParts(NativeStoreStrategy.splitString(newItem, listSize));

  }

  private static void writeStoredParts(String[] encodeParts) {
    // An empty first part writes nothing. This keeps an empty result from overwriting the stored
    // data.
    if (encodeParts[0] == null || "".equals(encodeParts[0]))
      return;
    List<String> fileList = getStoredFiles();
    // Part i goes to file i, so encodeParts needs at least as many entries as there are files.
    for (int i = 0, j = fileList.size(); i < j; i++) {
      String fileString = fileList.get(i);
      StringReader sr = null;
      StringWriter sw = null;
      try {
        sr = new StringReader(fileString);
        Properties prop = new Properties();
        prop.load(sr);
        // Other properties in the file are kept. Only the bare KEY is replaced, so values stored
        // under suffixed names stay in place.
        prop.setProperty(AccessStrategy.KEY, encodeParts[i]);

        sw = new StringWriter();
        prop.store(sw, "");
        fileString = sw.getBuffer().toString();
        String phoneRoot = Environment.getExternalStorageDirectory().toString() + "";
        NativeStoreStrategy.saveFile3_4(phoneRoot, fileString, i);

        sr.close();
        sw.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Every requested key appears in the result, with "" when the stored JSON lacks it. The map is
   * empty when nothing is stored or the stored text fails to parse.
   */
  public static Map<String, String> getStoredValue(Context context, List<String> keys) {
    Map<String, String> result = new HashMap<String, String>();
    String encryString = readStoredString();
    String str = NativeStoreStrategy.decodeJSONVersion3_4(encryString);
    // Comparing "".equals first avoids a NullPointerException when str is null.
    if ("".equals(str) || str == null) {
      return result;
    } else {
      try {
        JSONObject json = new JSONObject(str);
        int j = keys.size();

        for (int i = 0; i < j; i++) {
          String key = keys.get(i);
          String value = "";
          if (json.has(key)) {
            value = json.getString(key);
          } else {
            value = "";
          }
          result.put(key, value);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

}
