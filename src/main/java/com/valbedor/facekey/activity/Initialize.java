/*
 * Entry screen that reads the InitParam from the intent into GlobalParams, chooses
 * GlobalConfig.serverUrl and the secure-channel flag from env, and sets up networking. It then
 * checks merchant number, signature and request data in that order; the first empty one ends with
 * result code 9805 and its own message. When all three are present it records the device model, OS
 * version and device id and starts PluginValidationTask.
 */
package com.valbedor.facekey.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valbedor.facekey.bean.InitParam;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.other.PluginValidationTask;

import lib.core.base.util.Logger;
import lib.core.base.util.UiHelper;

public class Initialize extends Activity
{
    /**
     * Static, so code without a reference to this activity can reach the info text view; it holds
     * the view of the most recently created instance.
     */
    public static TextView infoView;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UiHelper.setAppPackage(getPackageName());
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_facekey_main"));
        GlobalParams.init();
        infoView = (TextView) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "init_info"));

        // A missing param counts as one with every field empty, and a null field as an empty one,
        // so the empty checks further down report them.
        InitParam param = (InitParam) getIntent().getSerializableExtra("param");
        if (param == null)
        {
            param = new InitParam();
        }
        // Each field is trimmed, so a value of only spaces counts as empty in the checks below:
        // merNo "  " becomes "" and yields 9805.
        GlobalParams.merNo = trim(param.getMerNo());
        GlobalParams.reqData = trim(param.getReqData());
        GlobalParams.instId = trim(param.getInstId());
        GlobalParams.signature = trim(param.getSignature());
        GlobalParams.env = trim(param.getEnv());
        Logger.d("e n v" + GlobalParams.env + "," + trim(param.getEnv()));
        // Pick the server address for the requested environment
        if (GlobalParams.env.equals("0"))
        {
            GlobalParams.useSecureChannel = true;
            Logger.d("====" + GlobalConfig.prodUrl);
            GlobalConfig.serverUrl = GlobalConfig.prodUrl;
            Logger.d("====" + GlobalConfig.serverUrl);
        }
        else if (GlobalParams.env.equals("1"))
        {
            GlobalParams.useSecureChannel = false;
            GlobalConfig.serverUrl = GlobalConfig.testUrl;
        }
        else if(GlobalParams.env.equals("2")){
            GlobalParams.useSecureChannel = false;
            GlobalConfig.serverUrl = GlobalConfig.testIpUrl;
        }
        else if(GlobalParams.env.equals("3")){
            GlobalParams.useSecureChannel = true;
            GlobalConfig.serverUrl = GlobalConfig.ipUrl;
        }
        else if(GlobalParams.env.equals("4")){
            GlobalParams.useSecureChannel = false;
            GlobalConfig.serverUrl = GlobalConfig.ipTestUrl;
        }
        else if(GlobalParams.env.equals("5")){
            GlobalParams.useSecureChannel = false;
            GlobalConfig.serverUrl = GlobalConfig.testUrlSecure;
        }
        // Any env other than 0 to 5, including empty, leaves serverUrl and useSecureChannel at
        // whatever they held before.
        Logger.d("请求地址httpURL=[" + GlobalConfig.serverUrl + "]");
        // Network setup runs before the parameter checks, so it happens even when a check fails.
        UiHelper.initNetwork(Initialize.this);
        // After trim these fields are never null, so only the empty test decides.
        if ((GlobalParams.merNo != null) && !GlobalParams.merNo.equals(""))
        {
            if ((GlobalParams.signature != null) && !GlobalParams.signature.equals(""))
            {
                if ((GlobalParams.reqData != null) && !GlobalParams.reqData.equals(""))
                {
                    GlobalParams.terminalModel = Build.MODEL;
                    GlobalParams.terminalOs = ("Android " + Build.VERSION.RELEASE);
                    // getDeviceId requires the READ_PHONE_STATE permission; without it Android
                    // throws a SecurityException.
                    GlobalParams.terminalPhysicalNo = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    // Runs only when all three checks pass, after the terminal fields are filled.
                    new PluginValidationTask(this).execute(new Integer[0]);
                }
                else
                {
                    UiHelper.sendResult(this, "9805", "业务参数为空", "");
                }
            }
            else
            {
                UiHelper.sendResult(this, "9805", "签名为空", "");
            }
        }
        else
        {
            UiHelper.sendResult(this, "9805", "商户为空", "");
        }
    }

    /** The value trimmed, or "" for a field the caller left null. */
    private static String trim( String value )
    {
        return value == null ? "" : value.trim();
    }
}
