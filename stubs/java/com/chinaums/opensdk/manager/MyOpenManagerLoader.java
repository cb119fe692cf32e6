package com.chinaums.opensdk.manager;

import android.content.Context;

import com.chinaums.opensdk.cons.OpenEnvironment;

import java.util.Map;

/**
 * Stand-in for the closed open-platform SDK: keeps the environment that the app sets up. The
 * client and the key material (bcs.open.pk_mod, pk_exp) of the SDK's secure channel are not used:
 * the stand-in talks plain JSON.
 */
public class MyOpenManagerLoader {

    /** Settings: the open-platform server of each environment. */
    public static String testUrl = "https://open-test.pay.example", prodUrl = "https://open.pay.example";
    static OpenEnvironment environment;

    public static void initApp(Context context, OpenEnvironment env, OpenDelegateDefined.Client client,
            Map<String, String> keys) {
        MyOpenManagerLoader.environment = env;
    }

    /** The base URL of the environment set up last. */
    public static String baseUrl() {
        return environment == OpenEnvironment.TEST ? testUrl : prodUrl;
    }
}
