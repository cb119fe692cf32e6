package cn.com.solvovex.mhsc;

import android.app.Application;

import cn.com.solvovex.weex_support.WeexSupport;

/**
 * The app's Application. The backend's addresses are settings: the build, or the host that starts
 * the app, sets them before the first request. Request paths are added to baseUrl, which ends
 * with "/".
 */
public class BaseApplication extends Application {
    /** The backend's root address, such as http://host:port. */
    public static String serverAddress;
    /** serverAddress and the app's path under it, ending with "/". */
    public static String baseUrl;
    /** The full address of the text-message service that sends verification codes. */
    public static String smsVerifyCodeUrl;
    /** The app's service number (fwbh) at the text-message service. */
    public static String serviceCode = "3705";

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The app has no implementation of these handlers; the material handler needs a screen,
        // so the Weex page screen hands it on when it opens.
        WeexSupport.init(this, null, null, null, null, null, null, null, null, null, null);
    }
}
