/*
 * Wraps the open SDK so a host activity can register the app, request face-recognition parameters,
 * and query the result. Each constructor first starts the SDK with the client identity and the key
 * values from UMSConstParam. Every request then goes through SendToServer, which posts a JSON body
 * to a path from UMSConstParam and maps the SDK callbacks onto IUMSResultInfoCallBack. A
 * successful compose response is parsed further, and its fields start the Initialize face activity
 * through CPFaceRecognise. The class extends Activity, but all Android calls go through the parent
 * activity given to the constructor.
 */
package com.chinaums.facerecognition.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valbedor.facekey.activity.Initialize;
import com.valbedor.facekey.bean.InitParam;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.global.ResultInfo;
import com.chinaums.opensdk.cons.OpenEnvironment;
import com.chinaums.opensdk.cons.OpenOSType;
import com.chinaums.opensdk.manager.MyOpenManagerLoader;
import com.chinaums.opensdk.manager.OpenDelegateDefined;
import com.chinaums.opensdk.net.Timeout;
import com.chinaums.opensdk.net.UmsConnection;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;

import lib.core.base.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UMSFaceRecognition extends Activity {
    /**
     * Every context-dependent call uses this parent activity, not this instance.
     */
    private Activity m_parentContext = null;
    /**
     * The two-argument constructor replaces this. The one-argument constructor keeps these
     * defaults, PROD included.
     */
    private UMSConstParam m_umsConstParam = new UMSConstParam();

    /*
     * 使用默认参数进行调用
     */
    public UMSFaceRecognition(Activity context) {
        // Uses the default UMSConstParam, so the SDK starts against PROD with the prod key.
        m_parentContext = context;
        InitOpenSDK();
    }

    /**
     * Must run before any request, so both constructors call it after setting the parent and the
     * config. It reads the key through the lazy getters, which fixes the cached key for this
     * UMSConstParam.
     */
    private void InitOpenSDK() {
        OpenDelegateDefined.Client client = new OpenDelegateDefined.Client();
        client.setAppName("SASDK");
        client.setSysCode("00102000");
        client.setVersion("1.3.0");
        client.setType(OpenOSType.ANDROID_PHONE);

        // The key values reach the SDK under these two property names.
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("bcs.open.pk_mod", m_umsConstParam.get_publicKey());
        p.put("bcs.open.pk_exp", m_umsConstParam.get_publicKeyIndex());

        MyOpenManagerLoader.initApp(m_parentContext,
                m_umsConstParam.get_openEvironment(), client, p);
    }

    /**
     * Sends reqJson with the configured app ID and a normal timeout; the SDK reports back through
     * _callback. If the call itself throws, the exception becomes onError with code "9801" and a
     * null response, so callers see one error path for both cases.
     */
    private void SendToServer(String url,
                              JSONObject reqJson,
                              java.lang.Class<? extends BaseResponse> respCls,
                              IRequestCallback _callback
    ) {
        try {
            UmsConnection.doServerRequest(this.m_parentContext,
                    url,
                    m_umsConstParam.get_appID(),
                    reqJson,
                    Timeout.NORMAL,
                    respCls, null, _callback);
        } catch (Exception ex) {
            _callback.onError(m_parentContext, "9801", "客户端网络连接错误", null);
        }
    }

    /**
     * Loads the UI interface for the package name, then starts Initialize from the parent
     * activity. The InitParam travels in the extras under the key "param".
     */
    public void CPFaceRecognise(CPFRActionParam actionParam) {
        String packageName = actionParam.get_packageName();
        UiHelper.loadInterface(packageName);

        Intent intent = new Intent(m_parentContext, Initialize.class);
        Bundle bundle = new Bundle();
        InitParam param = new InitParam();

        param.setEnv(actionParam.get_env());
        param.setInstId(actionParam.get_instId());
        param.setMerNo(actionParam.get_merNo());
        param.setReqData(actionParam.get_reqData());
        param.setSignature(actionParam.get_signature());

        bundle.putSerializable("param", param);
        intent.putExtras(bundle);
        m_parentContext.startActivity(intent);
    }

    /**
     * Ends by resetting GlobalParams, the shared state used around the face activity. The query's
     * error path calls this before reading its ResultInfo.
     */
    public void GetCPFaceRecogniseRsp(ResultInfo resultInfo) {
        if (UiHelper.getInterface() != null) {
            UiHelper.getInterface();
        }
        GlobalParams.reset();
    }

    /**
     * UMS的人脸识别请求函数
     */
    @SuppressLint("SimpleDateFormat")
    // 去掉警告
    public void UMSFaceRecognise(
            String certNo,
            String idCardUserName,
            String orderId,
            String orderDate,
            IUMSResultInfoCallBack _callback
    ) {
        // Builds the compose request; on success, launches the face activity with the parameters
        // the server returned.
        UMSFRActionParam frap = new UMSFRActionParam();
        frap.setCertNo(certNo);
        frap.setIdCardUserName(idCardUserName);
        frap.setOrderId(orderId);

        // Parsing and re-formatting with the same pattern normalises the date. An unparsable
        // string throws, the catch swallows it, and orderDate stays null in the request.
        SimpleDateFormat formatYYYYMMDD = new SimpleDateFormat("yyyyMMdd");

        try {
            Date od = formatYYYYMMDD.parse(orderDate);
            frap.setOrderDate(formatYYYYMMDD.format(od));
        } catch (Exception e) {
        }

        TelephonyManager telephonyManager = (TelephonyManager) m_parentContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The host app needs READ_PHONE_STATE for this call; without it (as for an ordinary app on
        // Android 10 and later) the request goes without a device ID.
        try {
            frap.setDeviceID(telephonyManager.getDeviceId());
        } catch (SecurityException e) {
        }

        // Fields go under a nested "data" object, unlike the flat registration body.
        JSONObject reqJson = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("certNo", frap.getCertNo());
            data.put("idCardUserName", frap.getIdCardUserName());
            data.put("orderId", frap.getOrderId());
            data.put("orderDate", frap.getOrderDate());
            data.put("deviceID", frap.getDeviceID());
            data.put("deviceOs", frap.getDeviceOs());

            reqJson.put("data", data);
        } catch (Exception ex) {
        }

        // Timeouts become code "9600". Both error callbacks drop the response and the HTTP status
        // and forward only the code and message.
        SendToServer(m_umsConstParam.get_faceRecogniseURL(),
                reqJson,
                UMSFRActionRsp.class,
                new IRequestCallback() {

                    @Override
                    public void onError(Context context, String code, String msg,
                                        BaseResponse rsp) {
                        _callback.onError(context, code, msg);
                    }

                    @Override
                    public void onNetError(Context context, String code, String msg,
                                           int stateCode) {
                        _callback.onError(context, code, msg);
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse rsp) {
                        // The caller hears of success before the response is parsed. A later parse
                        // failure therefore still leaves the caller with a success and no activity
                        // launched.
                        _callback.onSuccess(context, rsp.getErrorCode(),
                                rsp.getErrorMsg(), rsp._rawJson);
                        try {
                            JSONObject obj = JSON.parseObject(rsp._rawJson);

                            // If the raw JSON has no "data" object, obj becomes null, the next
                            // call throws, and the catch below ends the handler without a
                            // callback.
                            obj = obj.getJSONObject("data");

                            UMSFRActionRsp umsRsp = JSON.parseObject(
                                    obj.toString(), UMSFRActionRsp.class);

                            CPFRActionParam cpp = new CPFRActionParam();
                            cpp.set_packageName(m_umsConstParam.get_packageName());
                            if (umsRsp.getMerNo() != null) {
                                cpp.set_merNo(umsRsp.getMerNo());
                            }
                            if (umsRsp.getInstId() != null) {
                                cpp.set_instId(umsRsp.getInstId());
                            }
                            if (umsRsp.getReqData() != null) {
                                cpp.set_reqData(umsRsp.getReqData());
                            }
                            // TEST maps to env "1"; PROD and any other environment map to "0".
                            if (m_umsConstParam.get_openEvironment() == OpenEnvironment.TEST) {
                                cpp.set_env("1");
                            } else if (m_umsConstParam.get_openEvironment() == OpenEnvironment.PROD) {
                                cpp.set_env("0");
                            } else {
                                cpp.set_env("0");
                            }

                            if (umsRsp.getSignature() != null) {
                                cpp.set_signature(umsRsp.getSignature());
                            }

                            // Starts the face activity on the parent activity, using the package
                            // name from UMSConstParam.
                            CPFaceRecognise(cpp);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onTimeout(Context context) {
                        _callback.onError(context, "9600", "请求超时");
                    }
                });
    }


    /**
     * UMS的人脸识别结果查询函数
     */
    @SuppressLint("SimpleDateFormat")
    // 去掉警告
    public void UMSFaceRecogniseResultQuery(
            String orderId,
            String orderDate,
            IUMSResultInfoCallBack _callback
    ) {
        // Builds a query body with orderId, deviceID and orderDate under "data". A
        // SecurityException from getDeviceId or an unparsable date leaves that field null.
        UMSResultQueryActionParam rqap = new UMSResultQueryActionParam();
        rqap.setOrderId(orderId);
        TelephonyManager telephonyManager = (TelephonyManager) m_parentContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            rqap.setDeviceID(telephonyManager.getDeviceId());
        } catch (SecurityException e) {
        }

        SimpleDateFormat formatYYYYMMDD = new SimpleDateFormat("yyyyMMdd");
        try {
            Date od = formatYYYYMMDD.parse(orderDate);
            rqap.setOrderDate(formatYYYYMMDD.format(od));
        } catch (Exception e) {
        }

        JSONObject reqJson = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("orderId", rqap.getOrderId());
            data.put("deviceID", rqap.getDeviceID());
            data.put("orderDate", rqap.getOrderDate());

            reqJson.put("data", data);
        } catch (Exception ex) {
        }

        SendToServer(m_umsConstParam.get_faceRecogniseResultQueryURL(),
                reqJson,
                UMSResultQueryActionRsp.class,
                new IRequestCallback() {

                    @Override
                    public void onError(Context context, String code, String msg,
                                        BaseResponse rsp) {
                        // On a server error, the outcome comes from the ResultInfo after
                        // GetCPFaceRecogniseRsp runs. A null or empty respCode forwards the
                        // server's code and message. "0000" reports success with busiResult as the
                        // payload, and any other code reports that code with respDesc.
                        ResultInfo resultInfo = new ResultInfo();
                        GetCPFaceRecogniseRsp(resultInfo);
                        if (resultInfo.getRespCode() == null || resultInfo.getRespCode().equals("")) {
                            _callback.onError(context, code, msg);
                        } else
                        if (resultInfo.getRespCode().equals("0000")) {
                            String br = resultInfo.getBusiResult();
                            // With "0000" but a null busiResult, neither callback fires.
                            if (br != null) {
                                _callback.onSuccess(context, resultInfo.getRespCode(), resultInfo.getRespDesc(), br);
                            }
                        } else {
                            _callback.onError(context, resultInfo.getRespCode(), resultInfo.getRespDesc());
                        }
                    }

                    @Override
                    public void onNetError(Context context, String code, String msg,
                                           int stateCode) {
                        _callback.onError(context, code, msg);
                    }

                    // Forwards the raw JSON; the typed UMSResultQueryActionRsp fields are left for
                    // the caller to read from it.
                    @Override
                    public void onSuccess(Context context, BaseResponse rsp) {
                        _callback.onSuccess(context, rsp.getErrorCode(),
                                rsp.getErrorMsg(), rsp._rawJson);
                    }

                    @Override
                    public void onTimeout(Context context) {
                        _callback.onError(context, "9600", "请求超时");
                    }
                });
    }

    /**
     * UMS的APP注册函数
     */
    public void UMSRegist(UMSRegistActionParam registActionParam, IUMSResultInfoCallBack _callback) {
        // A null parameter returns at once without calling _callback, so the caller gets no
        // response at all.
        if (registActionParam == null)
            return;

        JSONObject reqJson = new JSONObject();

        try {
            // The registration body is flat: timestamp, nonce and signature sit at the top level,
            // not under "data".
            reqJson.put("timestamp", registActionParam.get_timestamp());
            reqJson.put("nonce", registActionParam.get_nonce());
            reqJson.put("signature", registActionParam.get_signature());
        } catch (Exception ex) {
        }

        // Error, network error and timeout all reach _callback.onError; success passes the base
        // error code, message and raw JSON.
        SendToServer(m_umsConstParam.get_registURL(),
                reqJson,
                UMSRegistActionRsp.class,
                new IRequestCallback() {

                    @Override
                    public void onError(Context context, String code, String msg,
                                        BaseResponse rsp) {
                        _callback.onError(context, code, msg);
                    }

                    @Override
                    public void onNetError(Context context, String code, String msg,
                                           int stateCode) {
                        _callback.onError(context, code, msg);
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse rsp) {
                        _callback.onSuccess(context, rsp.getErrorCode(),
                                rsp.getErrorMsg(), rsp._rawJson);
                    }

                    @Override
                    public void onTimeout(Context context) {
                        _callback.onError(context, "9600", "请求超时");
                    }
                });
    }

    /*
     * m_umsConstParam 为外部传参
     */
    public UMSFaceRecognition(Activity context, UMSConstParam umsConstParam) {
        // The config must be fully set, environment included, before this call, because
        // InitOpenSDK reads and caches its key at once.
        m_parentContext = context;
        m_umsConstParam = umsConstParam;
        InitOpenSDK();
    }

}
