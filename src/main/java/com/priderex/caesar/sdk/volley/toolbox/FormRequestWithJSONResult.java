/*
 * A Volley request that sends params as the form body and adds the caller's headers. When needAuth
 * is set it also adds an appId and a signature over those params, and it parses the reply body as
 * a JSONObject for the listener. Volley reads the headers when it sends, so setNeedAuth must come
 * before the request is queued.
 */
package com.priderex.caesar.sdk.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Posts params as a form and gives the reply as a JSONObject. With needAuth it signs the form: the
 * header "appId", and "sign" = hex HMAC-SHA256 under the app key of the fields sorted by name and
 * joined as name=value&amp;name=value.
 */
public class FormRequestWithJSONResult extends Request<JSONObject> {
    private final String appId;
    private final String securityKey;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final Response.Listener<JSONObject> listener;
    /**
     * Defaults to false, so no signing headers are added unless setNeedAuth(true) is called.
     */
    private boolean needAuth;

    public FormRequestWithJSONResult(String appId, String securityKey, int method, String url,
            Map<String, String> params, Map<String, String> headers,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.appId = appId;
        this.securityKey = securityKey;
        this.params = params;
        this.headers = headers;
        this.listener = listener;
        setShouldCache(false);
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> all = new HashMap<String, String>();
        if (headers != null) {
            all.putAll(headers);
        }
        if (needAuth) {
            StringBuilder form = new StringBuilder();
            // TreeMap orders the fields by name, so the signature does not depend on map order.
            // Values are joined raw, without URL-encoding, and a null value becomes "null". For
            // params {b=2, a=1} the signed text is a=1&b=2.
            for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
                form.append(form.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(securityKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder sign = new StringBuilder();
                for (byte b : mac.doFinal(form.toString().getBytes(StandardCharsets.UTF_8))) {
                    sign.append(String.format("%02x", b));
                }
                // appId and sign are put after the caller's headers, so they replace any caller
                // header of the same name.
                all.put("appId", appId);
                all.put("sign", sign.toString());
            } catch (Exception e) {
                // A missing HMAC algorithm or an unusable or null key fails the request as an auth
                // failure instead of sending it unsigned.
                throw new AuthFailureError("cannot sign", e);
            }
        }
        return all;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is given; a body
            // that is not a JSON object becomes a ParseError for the error listener.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
