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
     * Public and static, so any class can update it. It points at the view of the most recently
     * created Initialize.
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
        // Runs before the values below are assigned, so those assignments are the ones that stay
        // in place.
        GlobalParams.init();
        infoView = (TextView) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "init_info"));

        // A missing param, or any null field in it, fails here on trim(), before the empty checks
        // further down.
        InitParam param = (InitParam) getIntent().getSerializableExtra("param");
        GlobalParams.merNo = param.getMerNo().trim();
        GlobalParams.reqData = param.getReqData().trim();
        GlobalParams.instId = param.getInstId().trim();
        GlobalParams.signature = param.getSignature().trim();
        GlobalParams.env = param.getEnv().trim();
        Logger.d("e n v" + GlobalParams.env + "," + param.getEnv().trim());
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
        Logger.d("请求地址httpURL=[" + GlobalConfig.serverUrl + "]");
        UiHelper.initNetwork(Initialize.this);
        // The trimmed values are never null, so these are empty checks. The first empty value is
        // reported as 9805, checked in the order merchant, signature, request data.
        if ((GlobalParams.merNo != null) && !GlobalParams.merNo.equals(""))
        {
            if ((GlobalParams.signature != null) && !GlobalParams.signature.equals(""))
            {
                if ((GlobalParams.reqData != null) && !GlobalParams.reqData.equals(""))
                {
                    GlobalParams.terminalModel = Build.MODEL;
                    GlobalParams.terminalOs = ("Android " + Build.VERSION.RELEASE);
                    // Needs the phone state permission on the platform.
                    GlobalParams.terminalPhysicalNo = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    // Plugin validation starts only when merchant, signature and request data are
                    // all present.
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
}
