/*
 * Sends the encrypted PreVAS.Req order-check request and turns the reply into the next step. The
 * constructor builds the XML from GlobalParams and encrypts it. doInBackground submits it through
 * a new TaskExecutor stored in GlobalConfig, then polls GlobalConfig.netResult until the reply
 * arrives, the request is cancelled or the wait times out. The reply is parsed into a RespInfo and
 * the static busiData. onPostExecute reports failures through PluginUtil.sendResult with a code
 * and message, or, on code "0000", opens InfoActivity with busiData.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.valbedor.facekey.activity.InfoActivity;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.xml.XMLData;
import com.valbedor.facekey.xml.XMLData.BusiData;
import com.valbedor.facekey.xml.XMLData.RespInfo;
import com.valbedor.facekey.xml.XmlResponseParser;

import sdk.core.common.util.LogUtil;
import sdk.core.common.util.PluginUtil;

import java.io.StringReader;

public class PreVasTask extends AsyncTask<Integer, Integer, RespInfo> {

    public static BusiData busiData = null;
    Activity activity = null;
    // PreVAS.Req请求报文
    String requestXml = "";

    public PreVasTask(Activity activity) {
        this.activity = activity;

        // The attribute and element values are joined in without escaping, so they are sent
        // exactly as held in GlobalParams.
        requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<CpPay application=\"PreVAS.Req\" version=\"20161027\" "
                + "pluginVersion=\"" + GlobalParams.pluginVersion + "\" "
                + "terminalModel=\"" + GlobalParams.terminalModel + "\" "
                + "terminalOs=\"" + GlobalParams.terminalOs + "\" "
                + "pluginSerialNo=\"" + GlobalParams.pluginSerialNo + "\" " 
                + "terminalPhysicalNo=\"" + GlobalParams.terminalPhysicalNo + "\">"
                + "<version>20161027</version>"
                + "<terminalType>Android</terminalType>" + "<merId>"
                + GlobalParams.merNo + "</merId>" + "<instId>" + GlobalParams.instId
                + "</instId>" + "<reqData>" + GlobalParams.reqData
                + "</reqData>" + "<signature>" + GlobalParams.signature
                + "</signature></CpPay>";
        
        // If encryption throws, the stack trace is printed and requestXml keeps the unencrypted
        // XML.
        try {
        	LogUtil.d("PreVas请求内容reqContent=[" + requestXml + "]");
            requestXml = PluginUtil.encrypt(requestXml);
        	LogUtil.d("PreVas加密后的请求内容reqContent=[" + requestXml + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected RespInfo doInBackground(Integer... params) {
        // The request goes to serverUrl plus "/mcpServer", so GlobalConfig.serverUrl must already
        // hold the base URL.
        SessionRequest request = PluginUtil.createRequest(GlobalConfig.serverUrl + "/mcpServer", requestXml);

        // Storing the executor and request in GlobalConfig lets other code see the request in
        // flight. Setting currentRequest back to null ends the wait loop below.
        GlobalConfig.taskExecutor = new TaskExecutor(activity);
        GlobalConfig.currentRequest = request;
        GlobalConfig.taskExecutor.execute(request);

        // 等待网络返回结果
        int retry = 0;
        // The loop sleeps 300 ms per pass and breaks once retry passes 300. That means 301 sleeps,
        // about 90.3 seconds, before it gives up.
        while (GlobalConfig.netResult == null) {
            // A request cleared by other code counts as cancelled: null is returned at once, and
            // onPostExecute reports this as a "9801" timeout.
            if (GlobalConfig.currentRequest == null) {
                GlobalConfig.currentRequest = null;
                return null;
            }
            if (retry > 300) {
                break;
            }
            ++retry;
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A timeout returns null, which onPostExecute reports as "9801".
        if (GlobalConfig.netResult == null) {
            return null;
        }

        if (GlobalConfig.netResult != null) {
        	LogUtil.d("PreVas返回结果netResult=[" + GlobalConfig.netResult + "]");
            // When checkResponse rejects the reply, netResult is cleared and an empty RespInfo is
            // returned. Its blank respCode makes onPostExecute report GlobalConfig.errorCode and
            // errorDesc if they are set, or "9803" if not.
            if (!PluginUtil.checkResponse(GlobalConfig.netResult)) {
                GlobalConfig.netResult = null;
				LogUtil.d("AsyGlobalInfo.respDesc = [" + GlobalConfig.errorDesc + "]");
                return new XMLData().new RespInfo();
            }
        }
        // 解析返回XML报文
        LogUtil.d("解析后=[" + GlobalConfig.netResult + "]");
        XmlResponseParser parser = new XmlResponseParser();
        try {
            // Parse state 2 is the state used here to pull out both the respInfo and the busiData
            // sections.
            parser.setParseState(2);
            // 取出respInfo和busiData数据
            parser.parse(new StringReader(GlobalConfig.netResult));
            // busiData is static, so it carries this order's data over to onPostExecute and
            // replaces whatever an earlier task left.
            busiData = parser.getBusiData();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns null, so it is reported as the "9801" timeout and not as a
            // parse error.
            return null;
        }
        // PreVAS订单信息放在BusiData中
        return parser.getRespInfo();
    }

    @Override
    protected void onPostExecute(RespInfo result) {
        // Clearing netResult first means the next task's poll loop waits for a new reply and does
        // not pick up this one.
        GlobalConfig.netResult = null;
        if (result == null) {
            // No result is sent while the activity is already finishing.
            if (activity.isFinishing()) {
                return;
            }
            PluginUtil.sendResult(activity,"9801", "网络链接超时", "");
            return;
        }
        // A missing or empty respCode means the reply did not parse into a usable answer. An error
        // code recorded in GlobalConfig takes priority over the generic "9803".
        if (result.getRespCode() == null
                || result.getRespCode().equals("")) {
            if (GlobalConfig.errorCode != null
                    && !GlobalConfig.errorCode.equals("")) {
                if (activity.isFinishing()) {
                    return;
                }

                PluginUtil.sendResult(activity, GlobalConfig.errorCode, GlobalConfig.errorDesc, "");
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            PluginUtil.sendResult(activity,"9803", "订单验证报文解析失败", "");
            return;
        } else if (result.getRespCode().equals("0000")) {
            Intent infoIntent = new Intent(activity, InfoActivity.class);
            Bundle bData = new Bundle();
            bData.putSerializable("busiData", PreVasTask.busiData);
            infoIntent.putExtras(bData);
            activity.startActivity(infoIntent);
            ActivityStack.getInstance().push(activity);
            return;
        }
        // Any other code is passed through with its description added after a fixed prefix.
        PluginUtil.sendResult(activity, result.getRespCode(),
                "订单验证失败，" + result.getRespDesc(), "");
        return;
    }
}
