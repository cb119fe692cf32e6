package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine's entry point (the Weex SDK is not served). It renders nothing: it
 * keeps the configuration it was initialised with and the components and modules registered by
 * name, a later registration under a name replacing the earlier one.
 */
public class WXSDKEngine {

    private static InitConfig config;
    private static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    /** @throws WXException when the type has no name or no class */
    public static void registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        check(type, clazz);
        components.put(type, clazz);
    }

    /** @throws WXException when the module has no name or no class */
    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        check(moduleName, moduleClass);
        modules.put(moduleName, moduleClass);
    }

    private static void check(String name, Class<?> clazz) throws WXException {
        if (name == null || name.isEmpty() || clazz == null) {
            throw new WXException("Cannot register " + clazz + " under the name \"" + name + "\"");
        }
    }

    public static InitConfig getConfig() {
        return config;
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return components.get(type);
    }

    public static Class<? extends WXModule> getModule(String moduleName) {
        return modules.get(moduleName);
    }
}
