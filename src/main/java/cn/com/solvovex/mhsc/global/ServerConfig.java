package cn.com.solvovex.mhsc.global;

import cn.com.solvovex.mhsc.BaseApplication;

public class ServerConfig {

    /** The backend's root address, without a closing "/". */
    public static String getBaseUrl() {
        return BaseApplication.serverAddress;
    }
}
