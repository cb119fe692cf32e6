/*
 * Builds the two kinds of request body for the bank server and sends each by HTTP POST on a new
 * thread, reporting to the RequestCallBack from that thread rather than the caller's. postSecurity
 * wraps the head and body, serialised by JsonUtils, into one JSON object. uploadFiles assembles a
 * multipart body by hand from the entity's fields, the file and a Cookie header taken from the
 * store. Both end in post, which joins HostAddress.BANK_URL with the path at send time, so that
 * setting must be filled in before the first call.
 */
package com.symetor.companybank.controller;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.symetor.companybank.constant.HostAddress;
import com.symetor.companybank.entity.FileUploadEntity;
import com.symetor.companybank.entity.SecurityReq;
import com.symetor.companybank.entity.SecurityReqBody;
import com.symetor.companybank.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/** The requests to the bank server (HostAddress.BANK_URL). Each is sent on a thread of its own and answers from there. */
public class MainController {

    private static final MainController instance = new MainController();

    public static MainController getInstance() {
        return instance;
    }

    /** Posts the security request as JSON: {"Sec_Req":{head},"Txn_Inf":{body}}. */
    public void postSecurity(Context context, SecurityReq req, SecurityReqBody body, RequestCallBack<String> callBack) {
        // The two parts are spliced together as text, so JsonUtils.toJson must yield a JSON object
        // for each. The bytes are sent as UTF-8 to match the declared charset.
        String json = "{\"Sec_Req\":" + JsonUtils.toJson(req) + ",\"Txn_Inf\":" + JsonUtils.toJson(body) + "}";
        post(HostAddress.SECURITY_PATH, "application/json; charset=UTF-8", null, json.getBytes(StandardCharsets.UTF_8), callBack);
    }

    /** Uploads the file as multipart form data, with the entity's fields and the cookies of the store. */
    public void uploadFiles(CookieStore cookieStore, File file, FileUploadEntity entity, RequestCallBack<String> callBack) {
        StringBuilder cookies = new StringBuilder();
        for (Cookie cookie : cookieStore.getCookies()) {
            // Joined as name=value pairs separated by "; ", for example a=1; b=2. An empty store
            // gives an empty header rather than none.
            cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
        }
        // The boundary must not occur inside any part; taking it from the nanosecond clock makes
        // it differ from call to call.
        String boundary = "----" + System.nanoTime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Round-trips the entity through JSON to list its fields, one form part each.
            // getAsString needs each value to be a JSON primitive.
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(JsonUtils.toJson(entity)).getAsJsonObject().entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                        + field.getValue().getAsString() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + entity.File_Nm
                    + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // Reads the whole file into memory at its current length; readFully throws if the file
            // turns out shorter when read.
            byte[] content = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(content);
            }
            out.write(content);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Failures while building the body are reported on the caller's thread, and nothing is
            // sent.
            callBack.onFailure(new HttpException(e.toString()), e.getMessage());
            return;
        }
        post(HostAddress.UPLOAD_PATH, "multipart/form-data; boundary=" + boundary, cookies.toString(), out.toByteArray(), callBack);
    }

    private void post(final String path, final String type, final String cookies, final byte[] body, final RequestCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(HostAddress.BANK_URL + path).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", type);
                    if (cookies != null) {
                        connection.setRequestProperty("Cookie", cookies);
                    }
                    connection.getOutputStream().write(body);
                    // Any status other than 200 counts as a failure, with the response message
                    // passed along, and the body is not read.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        callBack.onFailure(new HttpException("HTTP " + connection.getResponseCode()), connection.getResponseMessage());
                        return;
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            answer.write(buffer, 0, n);
                        }
                    }
                    callBack.onSuccess(new ResponseInfo<String>(answer.toString("UTF-8")));
                } catch (IOException e) {
                    callBack.onFailure(new HttpException(e.toString()), e.getMessage());
                }
            }
        }).start();
    }
}
