package cn.com.solvovex.mhsc.base.function.register.function;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.base.function.AbsFunction;
import cn.com.solvovex.mhsc.base.function.Function;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;
import cn.com.solvovex.mhsc.weex.WeexActivity;
import cn.com.solvovex.weex_support.WeexSupport;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The functions of one build of the app, registered by id when the register is made, and the ways
 * they open their screens.
 */
public abstract class BaseFunctionRegister {
    private final Map<String, AbsFunction> functions = new LinkedHashMap<>();

    public BaseFunctionRegister() {
        registerFunctions();
    }

    protected abstract void registerFunctions();

    protected void registerFunction(AbsFunction function) {
        functions.put(function.getFunId(), function);
    }

    /**
     * The registered function that the function list's record names, filled from that record, or
     * null when this build has no such function.
     */
    public AbsFunction getFunction(Function record) {
        AbsFunction function = functions.get(record.getFnid());
        if (function != null) {
            function.setFunction(record);
        }
        return function;
    }

    /** Opens the function's screen, titled with its name. */
    protected void startActivity(Context context, AbsFunction function, Class<?> screen) {
        context.startActivity(new Intent(context, screen).putExtra("title", function.getFunName()));
    }

    /**
     * Opens the Weex page at url when isWeex is "true", with the page's name and its options
     * (JSON text: back and close buttons, the server's address, the function id); otherwise
     * BuildingActivity, titled with the page's name.
     */
    protected void startWeexActivity(String isWeex, Context context, String funName, String url, String funId) {
        if (!"true".equals(isWeex)) {
            BuildingActivity.open(context, funName);
            return;
        }
        JSONObject options = new JSONObject();
        options.put("hideback", "false");
        options.put("showclose", "false");
        options.put("serveraddress", BaseApplication.serverAddress);
        options.put("fnid", funId);
        Intent intent = new Intent(context, WeexActivity.class).setData(Uri.parse(url));
        WeexSupport.startWeexActivity(context, intent.putExtra("pageName", funName).putExtra("options", options.toJSONString()));
    }
}
