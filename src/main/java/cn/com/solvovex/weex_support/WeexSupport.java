/*
 * Sets up the Weex engine for the host app and holds the host's callback handlers in public static
 * fields. init is called with the Application: it keeps the application context, initializes
 * WXSDKEngine with this package's HTTP and image adapters, and registers one component and eight
 * modules under fixed string names. It then stores the ten handlers. startWeexActivity registers
 * the navigator module again before launching the given intent. The handler fields are null until
 * init has run, so code that reads them earlier gets null.
 */
package cn.com.solvovex.weex_support;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.weex_support.adapter.ImageAdapter;
import cn.com.solvovex.weex_support.adapter.WXHttpAdapter;
import cn.com.solvovex.weex_support.interfaces.IAlisdkIdentifyHandler;
import cn.com.solvovex.weex_support.interfaces.IBusinessListHandler;
import cn.com.solvovex.weex_support.interfaces.ILocationHandler;
import cn.com.solvovex.weex_support.interfaces.ILoginHandler;
import cn.com.solvovex.weex_support.interfaces.IMaterialHandler;
import cn.com.solvovex.weex_support.interfaces.INetWorkHandler;
import cn.com.solvovex.weex_support.interfaces.IPopNPageHandler;
import cn.com.solvovex.weex_support.interfaces.IRequestTokenHandler;
import cn.com.solvovex.weex_support.interfaces.IStartActivityHandler;
import cn.com.solvovex.weex_support.interfaces.ITokenHandler;
import cn.com.solvovex.weex_support.module.FunctionModule;
import cn.com.solvovex.weex_support.module.ImageModule;
import cn.com.solvovex.weex_support.module.NavigatorModule;
import cn.com.solvovex.weex_support.module.WXAlertModule;
import cn.com.solvovex.weex_support.module.WXLocationModule;
import cn.com.solvovex.weex_support.module.WXNetWorkModule;
import cn.com.solvovex.weex_support.module.WXSoundModule;
import cn.com.solvovex.weex_support.module.WXTokenModule;
import cn.com.solvovex.weex_support.wxcomponent.SimplePictureComponent;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WeexSupport extends Application {

    public static INetWorkHandler iNetWorkHandler;
    public static IMaterialHandler iMaterialHandler;
    public static IRequestTokenHandler iRequestTokenHandler;


    public static IBusinessListHandler iBusinessListHandler;


    public static IStartActivityHandler iStartActivityHandler;
    public static IPopNPageHandler iPopNPageHandler;

    public static ILocationHandler iLocationHandler;

    public static IAlisdkIdentifyHandler identifyHandler;


    public static ITokenHandler iTokenHandler;
    public static ILoginHandler iLoginHandler;

    private static Context mContext;

    public static void init(Application application, ITokenHandler tokenHandler, ILoginHandler iLoginHandler, IRequestTokenHandler requestTokenHandler, IBusinessListHandler businessListHandler, IMaterialHandler iMaterialHandler, INetWorkHandler iNetWorkHandler, IStartActivityHandler iStartActivityHandler, IPopNPageHandler iPopNPageHandler, ILocationHandler iLocationHandler, IAlisdkIdentifyHandler iAlisdkIdentifyHandler) {
        // The application context lives as long as the process, so holding it in a static field
        // ties it to no activity.
        WeexSupport.mContext=application.getApplicationContext();
        WXSDKEngine.initialize(application,
                new InitConfig.Builder()
                        .setHttpAdapter(new WXHttpAdapter())
                        .setImgAdapter(new ImageAdapter(application))
                        .build()
        );
        // All registrations share one try block. If one throws WXException, the registrations
        // after it are skipped and only a stack trace is printed; init still goes on to store the
        // handlers.
        try {
            WXSDKEngine.registerComponent("simplepicture",SimplePictureComponent.class);
            WXSDKEngine.registerModule("WXAlertModule", WXAlertModule.class);
            WXSDKEngine.registerModule("tokenHandler",WXTokenModule.class);
            WXSDKEngine.registerModule("functionHandler", FunctionModule.class);
            WXSDKEngine.registerModule("imageHandler",ImageModule.class);
            WXSDKEngine.registerModule("WXNetWorkModule",WXNetWorkModule.class);
            WXSDKEngine.registerModule("navigator",NavigatorModule.class);
            WXSDKEngine.registerModule("locationHandler",WXLocationModule.class);
            WXSDKEngine.registerModule("soundsplayermodule",WXSoundModule.class);


        } catch (WXException e) {
            e.printStackTrace();
        }
        iTokenHandler=tokenHandler;
        // Parameters such as iLoginHandler and iMaterialHandler have the same names as the static
        // fields, so the class prefix is needed to assign the fields. Differently named parameters
        // such as tokenHandler need no prefix.
        WeexSupport.iLoginHandler=iLoginHandler;
        iRequestTokenHandler =requestTokenHandler;
        iBusinessListHandler=businessListHandler;
        WeexSupport.iMaterialHandler=iMaterialHandler;
        WeexSupport.iNetWorkHandler =iNetWorkHandler;
        WeexSupport.iStartActivityHandler=iStartActivityHandler;
        WeexSupport.iPopNPageHandler=iPopNPageHandler;
        WeexSupport.iLocationHandler=iLocationHandler;
        WeexSupport.identifyHandler=iAlisdkIdentifyHandler;
    }

    public static void startWeexActivity(Context context,Intent intent){
        try {
            // navigator is registered again before each launch. A WXException here is only
            // printed, and the activity is still started.
            WXSDKEngine.registerModule("navigator",NavigatorModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        // If context is not an Activity, Android requires the intent to carry
        // FLAG_ACTIVITY_NEW_TASK, and this method adds no flags.
        context.startActivity(intent);

    }
    @Override
    public void onCreate() {
        // Does nothing beyond the framework's own setup; engine setup happens only through the
        // static init.
        super.onCreate();

    }
}
