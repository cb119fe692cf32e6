/*
 * Sends the encrypted Init.Req message with versions, terminal data and merchant id, and decides
 * whether the flow may go on to order checking. The background step starts a SessionRequest
 * through GlobalConfig.taskExecutor and polls GlobalConfig.netResult. Parsed config data is kept
 * in the static pluginLegalData, which handleResult reads on the UI thread. On success it updates
 * Initialize.infoView and starts PreVasTask. Other outcomes send a result code, or nothing while
 * the activity is finishing.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.valbedor.facekey.activity.Initialize;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.xml.XMLData;
import com.valbedor.facekey.xml.XmlResponseParser;

import lib.core.base.util.Logger;
import lib.core.base.util.UiHelper;

import java.io.StringReader;

public class PluginValidationTask extends AsyncTask<Integer, Object, XMLData.RespInfo> {
    Activity activity;
    String requestXml = "";
    /**
     * Written after parsing and read in handleResult. It is static, so it outlives the task and is
     * replaced on each run that reaches parsing.
     */
    public static XMLData.ConfigData pluginLegalData;

    public PluginValidationTask(Activity activity) {
        this.activity = activity;

        // configVersion is filled with pluginVersion, so the attribute and the element carry the
        // same value.
        requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<CpPay application=\"Init.Req\" version=\""
                + GlobalParams.cpVersion
                + "\" pluginVersion=\"" + GlobalParams.pluginVersion + "\" terminalModel=\""
                + GlobalParams.terminalModel
                + "\" terminalOs=\"" + GlobalParams.terminalOs + "\""
                + " terminalPhysicalNo=\"" + GlobalParams.terminalPhysicalNo
                + "\"><configVersion>" + GlobalParams.pluginVersion
                + "</configVersion><merchantId>" + GlobalParams.merNo
                + "</merchantId></CpPay>";

        try {
            Logger.d("插件合法性请求内容reqContent=" + requestXml);
            requestXml = UiHelper.encrypt(requestXml);
            Logger.d("插件合法性加密后的请求内容reqContent=[" + requestXml + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected XMLData.RespInfo doInBackground(Integer... params) {
        return requestInBackground(params);
    }

    protected XMLData.RespInfo requestInBackground(Integer... params) {
        SessionRequest request = UiHelper.createRequest(GlobalConfig.serverUrl + "/mcpServer", requestXml);

        GlobalConfig.taskExecutor = new TaskExecutor(activity);
        GlobalConfig.currentRequest = request;
        GlobalConfig.taskExecutor.execute(request);

        // Same polling as the DoVAS task but with a shorter limit. Once i passes 200, that is
        // after 201 sleeps of 300 ms, about 60 s, it stops and returns null.
        for (int i = 0;; i++) {
            if (GlobalConfig.netResult != null) {
                break;
            }
            if (GlobalConfig.currentRequest == null) {
                GlobalConfig.currentRequest = null;
                return null;
            }
            if (i > 200) {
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

        Logger.d("CPGlobalInfo.netResult=[" + GlobalConfig.netResult + "]");
        if (GlobalConfig.netResult.equals("")) {
            Logger.d("is kong");
        }
        if (GlobalConfig.netResult != null) {
            Logger.d("插件合法性验证返回结果netResult=[" + GlobalConfig.netResult + "]");
            // A failed check returns an empty RespInfo and skips parsing, so pluginLegalData keeps
            // whatever an earlier run stored.
            if (UiHelper.checkResponse(GlobalConfig.netResult)) {
            } else {
                GlobalConfig.netResult = null;
                return new XMLData().new RespInfo();
            }
        }

        Logger.d("解析后=[" + GlobalConfig.netResult + "]");
        XmlResponseParser parser = new XmlResponseParser();
        // Parse errors are only printed. Config data and RespInfo are still read from the parser,
        // as it holds them at that point.
        try {
            parser.setParseState(1);
            parser.parse(new StringReader(GlobalConfig.netResult));
        } catch (Exception e) {
            e.printStackTrace();
        }

        pluginLegalData = parser.getConfigData();
        Logger.d("pluginLegalData json =[" + JSON.toJSONString(pluginLegalData) + "]");
        return parser.getRespInfo();
    }

    @Override
    protected void onPostExecute(XMLData.RespInfo data) {
        handleResult(data);
    }

    /**
     * Clears netResult first so that later polling starts fresh. Unlike DoVasRequestTask, it does
     * not dismiss a loading dialog or finish the activity stack here. Paths that return early send
     * no result.
     */
    protected void handleResult(XMLData.RespInfo respInfo) {
        GlobalConfig.netResult = null;

        String respCode;
        String respDesc;
        if (respInfo == null) {
            if (!activity.isFinishing()) {
                respCode = "9801";
                respDesc = "网络连接超时";
            } else {
                return;
            }
        } else if (respInfo.getRespCode() != null && !respInfo.getRespCode().equals("")) {
            // Only 0000 counts as success. Any other non-empty code is sent with its description,
            // prefixed by the init-failure text, and ends the method.
            if (respInfo.getRespCode().equals("0000")) {
                // With no plugin path there is no config file to check, so it goes straight to
                // order verification through PreVasTask.
                if (GlobalParams.pluginPath == null || GlobalParams.pluginPath.equals("")) {
                    // 订单验证
                    Initialize.infoView.setText("正在验证订单");
                    new PreVasTask(activity).execute(new Integer[0]);
                    return;
                } else {
                    // The hash of the trimmed config file plus terminalPhysicalNo must equal the
                    // trimmed config file hash. A null pluginLegalData throws here.
                    boolean flag = UiHelper.hash(pluginLegalData.getConfigFile().trim() + GlobalParams.terminalPhysicalNo).equals(
                            pluginLegalData.getConfigFileHash().trim());
                    Logger.d("flag=[" + flag + "]");
                    if (flag) {
                        // The plugin config is applied only after the hash check passes.
                        // PreVasTask then runs as in the no-path case.
                        UiHelper.applyPluginConfig(activity, GlobalParams.pluginPath);
                        // 订单验证
                        Initialize.infoView.setText("正在验证订单");
                        new PreVasTask(activity).execute(new Integer[0]);
                        return;
                    } else {
                        respCode = "9804";
                        respDesc = "配置文件验证失败";
                    }
                }
            } else {
                UiHelper.sendResult(activity, respInfo.getRespCode(), "初始化失败，" + respInfo.getRespDesc(), "");
                return;
            }
        } else {
            // With an empty respCode it falls back to GlobalConfig.errorCode and errorDesc, and
            // failing that to 9803. While the activity is finishing it returns without sending.
            if (GlobalConfig.errorCode != null && !GlobalConfig.errorCode.equals("")) {
                if (!activity.isFinishing()) {
                    respCode = GlobalConfig.errorCode;
                    respDesc = GlobalConfig.errorDesc;
                } else {
                    return;
                }
            } else if (!activity.isFinishing()) {
                respCode = "9803";
                respDesc = "初始化报文解析失败";
            } else {
                return;
            }
        }

        // Reached only on failure: timeout 9801, hash mismatch 9804, a GlobalConfig error or parse
        // failure 9803.
        UiHelper.sendResult(activity, respCode, respDesc, "");
    }
}
