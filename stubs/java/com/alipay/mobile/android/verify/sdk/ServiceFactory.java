package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay verify SDK (not served by a registry). The real SDK takes the person to
 * the certification's page, where they certify, and reports how it went. Here no one can be
 * certified in person: startService asks the page's server (config "url") how the certification
 * config "certifyId" stands, posting certifyId there, and hands the callback, on the main thread,
 * the server's resultStatus; with no answer, only a "memo" saying why.
 */
public class ServiceFactory {

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public void startService(Activity activity, final JSONObject config, final ICallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> response = new HashMap<>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(config.getString("url")).openConnection();
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(("certifyId=" + URLEncoder.encode(config.getString("certifyId"), "UTF-8")).getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        for (int b = in.read(); b >= 0; b = in.read()) {
                            reply.write(b);
                        }
                    }
                    response.put("resultStatus", JSON.parseObject(reply.toString("UTF-8")).getString("resultStatus"));
                } catch (Exception e) {
                    response.put("memo", String.valueOf(e));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        }).start();
    }
}
