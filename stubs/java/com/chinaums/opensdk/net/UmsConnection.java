package com.chinaums.opensdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.opensdk.manager.MyOpenManagerLoader;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Stand-in for the closed open-platform SDK's connection: POSTs the JSON body to the environment's
 * base URL + path with the app id in the header "appId", on a thread of its own, and tells the
 * callback on the main thread: onSuccess for errorCode "00", onError for any other, onNetError
 * (code 9801) when no reply is read, onTimeout when it takes too long.
 */
public class UmsConnection {

    /** extra: not used by the stand-in. */
    public static void doServerRequest(final Context context, final String path, final String appId,
            final JSONObject body, final Timeout timeout, final Class<? extends BaseResponse> respCls,
            Object extra, final IRequestCallback callback) {
        final String url = MyOpenManagerLoader.baseUrl() + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeout.millis);
                    connection.setReadTimeout(timeout.millis);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    connection.setRequestProperty("appId", appId);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toJSONString().getBytes("UTF-8"));
                    }
                    final int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        answer = () -> callback.onNetError(context, "9801", "HTTP " + status, status);
                    } else {
                        String raw = new String(connection.getInputStream().readAllBytes(), "UTF-8");
                        final BaseResponse rsp = JSON.parseObject(raw, respCls);
                        rsp._rawJson = raw;
                        answer = "00".equals(rsp.getErrorCode()) ? () -> callback.onSuccess(context, rsp)
                                : () -> callback.onError(context, rsp.getErrorCode(), rsp.getErrorMsg(), rsp);
                    }
                } catch (SocketTimeoutException e) {
                    answer = () -> callback.onTimeout(context);
                } catch (final Exception e) {
                    answer = () -> callback.onNetError(context, "9801", String.valueOf(e), -1);
                }
                new Handler(Looper.getMainLooper()).post(answer);
            }
        }).start();
    }
}
