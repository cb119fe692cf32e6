/*
 * Builds the encrypted DoVAS.Req message, sends it and reports the outcome to the caller. The
 * constructor rewrites the compareXp and sessionId entries of the given BusiParam list. It stores
 * the list as Base64 JSON in GlobalParams.busiValue and embeds that in the XML before encrypting
 * it. The background step starts a SessionRequest through a new TaskExecutor, then polls the
 * shared GlobalConfig fields netResult and currentRequest for the response instead of getting a
 * return value. onPostExecute maps the parsed RespInfo, or its absence, to a result code, sends it
 * with UiHelper.sendResult and finishes the activity stack.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.valbedor.facekey.bean.BusiParam;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.xml.XMLData;
import com.valbedor.facekey.xml.XmlResponseParser;

import sdk.base.ui.util.LoadingHelper;
import lib.core.base.util.Logger;
import lib.core.base.util.UiHelper;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class DoVasRequestTask extends AsyncTask<Integer, Object, XMLData.RespInfo> {
    Activity activity;
    List<BusiParam> params;
    String requestXml = "";
    /**
     * Business result text from the parser. It stays null when no response was parsed, and it is
     * passed as the last argument of sendResult.
     */
    String result;

    private String resultCode;
    private String resultMessage;

    public DoVasRequestTask(Activity activity, List<BusiParam> params) {
        this.activity = activity;
        this.params = params;

        // Must run before the XML is built, because the XML reads GlobalParams.busiValue, which
        // buildRequest sets.
        buildRequest();

        requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<CpPay application=\"DoVAS.Req\" version=\"20161027\" pluginVersion=\""
                + GlobalParams.pluginVersion
                + "\" terminalModel=\""
                + GlobalParams.terminalModel
                + "\" terminalOs=\""
                + GlobalParams.terminalOs
                + "\" pluginSerialNo=\""
                + GlobalParams.pluginSerialNo
                + "\" terminalPhysicalNo=\""
                + GlobalParams.terminalPhysicalNo
                + "\">"
                + "<cpToken>"
                + GlobalParams.cpToken
                + "</cpToken>"
                + "<busiType>"
                + GlobalParams.busiType
                + "</busiType>"
                + "<busiValue>"
                + GlobalParams.busiValue + "</busiValue>"
                + "</CpPay>";

        try {
            Logger.d("DoVas请求内容reqContent=[" + requestXml + "]");
            requestXml = UiHelper.encrypt(requestXml);
            Logger.d("DoVas加密后的请求内容reqContent=[" + requestXml + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the caller's BusiParam objects in place, so the list keeps the rewritten values
     * after this task. CaptureCache is cleared only after the loop has copied cachedPath, so the
     * clear has to stay after the loop.
     */
    private void buildRequest() {
        //更新compareXp和sessionId参数值
        for (int i = 0; i < params.size(); i++) {
            // compareXp is left as it is until a face is captured. sessionId gets cpToken only
            // once the device id is confirmed and is blanked otherwise.
            if (params.get(i).getParameter().equals("compareXp")) {
                if (GlobalConfig.faceCaptured) {
                    params.get(i).setParamValue(CaptureCache.cachedPath);
                } else {
                    continue;
                }
            } else if (params.get(i).getParameter().equals("sessionId")) {
                if (GlobalConfig.deviceIdConfirmed) {
                    params.get(i).setParamValue(GlobalParams.cpToken);
                } else {
                    params.get(i).setParamValue("");
                }
            }
        }
        Logger.d("修改后=[" + JSON.toJSONString(params) + "]");
        String busiValueJson = JSON.toJSONString(params);
        Logger.d("编码前CPGlobalInfo.BusiValue=[" + busiValueJson + "]");
        try {
            // Base64.DEFAULT wraps output lines and ends with a newline, so busiValue carries
            // those line breaks into the XML. If the encoding throws, busiValue keeps its previous
            // value.
            GlobalParams.busiValue = Base64.encodeToString(busiValueJson.getBytes("utf-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.d("编码后CPGlobalInfo.BusiValue=[" + GlobalParams.busiValue + "]");

        //清空缓存数据
        CaptureCache.clear();
    }

    @Override
    protected XMLData.RespInfo doInBackground(Integer... params) {
        return requestInBackground(params);
    }

    protected XMLData.RespInfo requestInBackground(Integer... params) {
        SessionRequest request = UiHelper.createRequest(GlobalConfig.serverUrl + "/mcpServer", requestXml);
        Logger.d("DoVas请求地址url=[" + GlobalConfig.serverUrl + "]");

        // Executor and request are stored in GlobalConfig, replacing any earlier ones. The
        // response reaches this method only through GlobalConfig.netResult.
        GlobalConfig.taskExecutor = new TaskExecutor(activity);
        GlobalConfig.currentRequest = request;
        GlobalConfig.taskExecutor.execute(request);

        // Polls every 300 ms. It stops as soon as netResult is set, and returns null if
        // currentRequest is cleared in the meantime. It gives up once i passes 300, that is after
        // 301 sleeps, about 90 s. An interrupt is only printed and the loop goes on.
        for (int i = 0;; i++) {
            if (GlobalConfig.netResult != null) {
                break;
            }
            if (GlobalConfig.currentRequest == null) {
                GlobalConfig.currentRequest = null;
                return null;
            }
            if (i > 300) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (GlobalConfig.netResult == null) {
            return null;
        }
        if (GlobalConfig.netResult != null) {
            Logger.d("DoVas返回结果netResult=[" + GlobalConfig.netResult + "]");
            // A response that fails checkResponse gives an empty RespInfo rather than null, so
            // handleResult does not report it as a timeout.
            if (!UiHelper.checkResponse(GlobalConfig.netResult)) {
                GlobalConfig.netResult = null;
                return new XMLData().new RespInfo();
            }
        }

        XmlResponseParser parser = new XmlResponseParser();
        // Any exception here, including one from a null busiResult at the log line, makes the
        // method return null, which handleResult reports as 9801.
        try {
            parser.setParseState(3);
            Logger.d("结果------>" + GlobalConfig.netResult);
            parser.parse(new StringReader(GlobalConfig.netResult));
            result = parser.getBusiResult();
            Logger.d("busiResult------>" + result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return parser.getRespInfo();
    }

    @Override
    protected void onPostExecute(XMLData.RespInfo data) {
        handleResult(data);
    }

    /**
     * Null gives 9801, unless the activity is finishing, in which case nothing is sent. A
     * non-empty respCode passes through with respDesc. Otherwise a non-empty
     * GlobalConfig.errorCode is used with errorDesc, and failing that 9803. netResult is cleared
     * first so that a later task's polling loop does not see this response.
     */
    protected void handleResult(XMLData.RespInfo respInfo) {
        LoadingHelper.dismiss();
        GlobalConfig.netResult = null;
        if (respInfo == null) {
            if (!activity.isFinishing()) {
                resultCode = "9801";
                resultMessage = "网络链接超时";
            } else {
                return;
            }
        } else if (respInfo.getRespCode() != null && !respInfo.getRespCode().equals("")) {
            resultCode = respInfo.getRespCode();
            resultMessage = respInfo.getRespDesc();
            Logger.d(resultCode + ":" + resultMessage);
        } else {
            if (GlobalConfig.errorCode != null && !GlobalConfig.errorCode.equals("")) {
                if (!activity.isFinishing()) {
                    resultCode = GlobalConfig.errorCode;
                    resultMessage = GlobalConfig.errorDesc;
                }
            } else if (!activity.isFinishing()) {
                resultCode = "9803";
                resultMessage = "报文解析失败";
            }
        }

        // Success and error codes both end here: the result is sent and then the whole activity
        // stack is finished.
        UiHelper.sendResult(activity, resultCode, resultMessage, result);
        ActivityStack.getInstance().finishAll();
    }
}
