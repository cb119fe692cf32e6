package com.priderex.caesar.sdk.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priderex.caesar.sdk.HmMobileClientStub;
import com.priderex.caesar.sdk.util.RSAUtil;
import com.priderex.caesar.sdk.util.common.Log;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priderex.caesar.sdk.volley.toolbox.FormRequestWithJSONResult;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device information, posts it as a form request, and reports each outcome to the
 * handler. Every reply is a Message whose Bundle maps key to a JSON string with "code", "message"
 * and "data".
 */
public class SendRequestRunnable implements Constants, Runnable {
    private Handler handler;

    private String appId;
    private String securityKey;
    private String url;
    private Map<String, String> params;
    private String key;
    private String type;
    private Context context;

    private URL keystoreUrl;
    private String keystorePassword;
    private URL truststoreUrl;
    private String truststorePassword;
    private boolean ssl;
    private boolean quickly;
    private String tag;

    /**
     * The tag is added to the collected parameters as "tag". The key is the Bundle key used for
     * every reply. When quickly is true, an extra quick request is queued first.
     */
    public SendRequestRunnable(String appId, String securityKey, Context context, String url, Map<String, String> params,
                               String type, Handler handler, String key, boolean quickly, String tag) {
        this.handler = handler;
        this.appId = appId;
        this.securityKey = securityKey;
        this.url = url;
        this.params = params;
        this.key = key;
        this.type = type;
        this.context = context;
        this.quickly = quickly;
        this.tag = tag;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getKey() {
        return key;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public URL getKeystoreUrl() {
        return keystoreUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getTruststorePassword() {
        return truststorePassword;
    }

    public URL getTruststoreUrl() {
        return truststoreUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only a response with status "1" is acted on; any other status sends nothing to the handler.
     * Any exception thrown here is reported through handleError.
     */
    public void handleResult(JSONObject jsonResult) {
        try {
            Log.e("caesar did server response:", "caesar did server response: " + jsonResult.toString() + " " + new Date().toString());

            String status = jsonResult.optString("status");
            if (SUCCESS_STATUS.equals(status)) {
                Map<String, String> sharePropMap = new HashMap<String, String>();

                boolean isAppTypeChanged = false;
                ArrayList<String> keys = new ArrayList<String>();
                keys.add(InforEntity.KEY_APP_TYPE);
                keys.add(InfoCollecter.KEY_UUID);
                keys.add(InfoCollecter.KEY_DEVICE_ID);

                Map<String, String> keyValues = new HashMap<String, String>();
                // Stored values are read only on the first run. On later runs keyValues stays
                // empty, so a received uuid is always set on the stub but is not saved.
                if (HmMobileClientStub.runCount == 1) {
                    keyValues = InfoCollecter.getStoredValue(context, keys);
                    String appType = keyValues.get(InforEntity.KEY_APP_TYPE);
                    // A missing or empty stored app type loads the key info, which replaces
                    // sharePropMap. It also forces the uuid below to be rewritten even if it is
                    // unchanged.
                    if (appType == null || "".equals(appType)) {
                        sharePropMap = InfoCollecter.getKeyInfo(context);
                        HmMobileClientStub.getInstant(context).setKeyAppType(sharePropMap.get(InforEntity.KEY_APP_TYPE));
                        isAppTypeChanged = true;
                    }
                }
                String uuid = null;
                if (jsonResult.has("uuid")) {
                    uuid = jsonResult.getString("uuid");
                    // The uuid arrives encrypted. Putting the decrypted value back means the
                    // handler receives the plain value in data.
                    uuid = RSAUtil.decrypt(uuid);
                    jsonResult.put("uuid", uuid);
                    Log.e("uuid", "\"uuid: " + uuid + "\"");
                    String storeUuid = keyValues.get(InfoCollecter.KEY_UUID);
                    if (storeUuid == null || !storeUuid.equals(uuid) || isAppTypeChanged) {
                        sharePropMap.put(InfoCollecter.KEY_UUID, uuid);
                        HmMobileClientStub.getInstant(context).setUuid(uuid);
                    }
                }

                // repScore 评估值
                if (jsonResult.has("repScore")) {
                    String score = jsonResult.getString("repScore");
                    // The score is decrypted the same way and saved along with the uuid.
                    score = RSAUtil.decrypt(score);
                    jsonResult.put("repScore", score);
                    Log.e("score", "\"score: " + score + "\"");
                    sharePropMap.put("repScore", score);
                }
                // Success uses code 20000, with data set to the whole response after decryption.
                // This is sent before saving, so if saving throws, handleError sends a second
                // message for the same key.
                handler.sendMessage(createMessage(key, 20000, PriderexDidMessage.SUCCEED, jsonResult.toString()));

                if (!sharePropMap.isEmpty() && HmMobileClientStub.runCount == 1)
                    InfoCollecter.saveStoredValue(context, sharePropMap);
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public boolean isSsl() {
        return ssl;
    }

    /**
     * With quickly set, two requests are queued: the quick one, then the full one. Each request's
     * listeners clear isRunning and decrement runCount.
     */
    @Override
    public void run() {
        HmMobileClientStub did = HmMobileClientStub.getInstant(context);
        RequestQueue queue = HmMobileClientStub.getInstant(context).getRequestQueue(context);
        FormRequestWithJSONResult request;
        if (quickly) {
            Log.e("Quickly collect params start", "Quickly collect params start " + new Date().toString());
            Map<String, String> info = did.getInfoMapQuickly();
            info.put("tag", tag);
            Log.e("Quickly collect params end", "Quickly collect params end " + new Date().toString());

            Map<String, String> requestParams = null;
            try {
                // If encoding fails, only the stack trace is printed and requestParams stays null.
                requestParams = did.generateRequestParamsQuickly(info, this.params);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            request = new FormRequestWithJSONResult(appId, securityKey, Request.Method.POST, url, requestParams, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            handleResult(jsonObject);
                            HmMobileClientStub.isRunning = false;
                            // This guard keeps runCount from going below zero.
                            if (HmMobileClientStub.runCount > 0)
                                HmMobileClientStub.runCount--;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handleError(volleyError);
                    HmMobileClientStub.isRunning = false;
                    if (HmMobileClientStub.runCount > 0)
                        HmMobileClientStub.runCount--;
                }
            });
            Log.e("Quickly collect params change list", "Quickly collect params change list end,start post to server");
            request.setNeedAuth(true);
            if (queue != null)
                queue.add(request);
        }

        Log.e("collect params start", "collect params start " + new Date().toString());
        Map<String, String> info = did.getInfoMap();
        info.put("tag", tag);
        Log.e("collect params end", "collect params end " + new Date().toString());

        try {
            // This replaces this.params with the generated set. The quick branch above must run
            // first because it reads the caller's original map.
            this.params = did.generateRequestParams(info, this.params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.e("collect params change list", "collect params change list end,start post to server");

        request = new FormRequestWithJSONResult(appId, securityKey, Request.Method.POST, url, this.params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        handleResult(jsonObject);
                        HmMobileClientStub.isRunning = false;
                        if (HmMobileClientStub.runCount > 0)
                            HmMobileClientStub.runCount--;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handleError(volleyError);
                HmMobileClientStub.isRunning = false;
                if (HmMobileClientStub.runCount > 0)
                    HmMobileClientStub.runCount--;
            }
        });
        request.setNeedAuth(true);
        queue.add(request);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public void setKeystoreUrl(URL keystoreUrl) {
        this.keystoreUrl = keystoreUrl;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public void setTruststorePassword(String truststorePassword) {
        this.truststorePassword = truststorePassword;
    }

    public void setTruststoreUrl(URL truststoreUrl) {
        this.truststoreUrl = truststoreUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The Bundle maps flag to a JSON string; for example, code 20000 with message "Success" gives
     * {"code":20000,"message":"Success","data":"..."}. With org.json, a null message or data
     * removes that field instead of storing it.
     */
    private static Message createMessage(String flag, int code, String message, String data) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("message", message);
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString(flag, result.toString());
        msg.setData(bundle);
        return msg;
    }

    /**
     * Volley hands a network failure wrapped in a VolleyError, so its cause is the one checked;
     * other errors map to 21002. The message may be null. The data field is always "".
     */
    private void handleError(Throwable throwable) {
        Log.e("Priderex.log", "Exception." + throwable.getCause() + throwable.getMessage());
        String message = throwable.getMessage();
        if (throwable instanceof VolleyError && throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        int exceptionType;
        if (throwable instanceof HttpHostConnectException) {
            exceptionType = 21000;
        } else if (throwable instanceof UnknownHostException) {
            exceptionType = 21000;
        } else if (throwable instanceof SocketTimeoutException) {
            exceptionType = 21005;
        } else if (throwable instanceof ConnectTimeoutException) {
            exceptionType = 21006;
        } else if (throwable instanceof JSONException) {
            exceptionType = 21001;
        } else {
            exceptionType = 21002;
        }
        handler.sendMessage(createMessage(key, exceptionType, message, ""));
    }
}
