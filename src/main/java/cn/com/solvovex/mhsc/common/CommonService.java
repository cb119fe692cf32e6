package cn.com.solvovex.mhsc.common;

import android.content.Context;

import cn.com.solvovex.library.android.utils.http.ResponseDealer;
import cn.com.solvovex.library.android.utils.http.SimpleDealListener;
import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.utils.HttpClient;
import cn.com.solvovex.mhsc.utils.activity.ActivityUtils;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Requests that many screens share: code lists, templates, the identity checks and the function
 * list. Each posts a form under BaseApplication.baseUrl; with showProgress a progress dialog shows
 * until the reply. The reply reaches the listener by ResponseDealer's rules.
 */
public class CommonService {

    /**
     * The code list of one type: rows of code and content.
     */
    public static void queryCodes(Context context, String codeType, boolean showProgress, SimpleDealListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("codetype", codeType);
        post(ActivityUtils.findActivity(context), showProgress, "common/code/queryCodes", params, listener);
    }

    public static void queryCodeList(BaseActivity activity, String codeType, boolean showProgress, SimpleDealListener listener) {
        queryCodes(activity, codeType, showProgress, listener);
    }

    /**
     * The template with this number; its text is the reply's mbnr.
     */
    public static void queryTemplate(BaseActivity activity, String mbbh, boolean showProgress, SimpleDealListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mbbh", mbbh);
        post(activity, showProgress, "common/businessQuery/queryTsxx", params, listener);
    }

    public static void requestAlipayCertify(BaseActivity activity, String appId, String userId, String sessionId, boolean showProgress, SimpleDealListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("userid", userId);
        params.put("sessionid", sessionId);
        post(activity, showProgress, "common/identify/requestAlipayCertify", params, listener);
    }

    public static void checkQualification(BaseActivity activity, String sessionId, String userId, String type, boolean showProgress, SimpleDealListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", sessionId);
        params.put("userid", userId);
        params.put("type", type);
        post(activity, showProgress, "common/identify/checkQualification", params, listener);
    }

    /**
     * The function list: the app's segments, each with its functions (child: fnid, fnname, isweex,
     * weexurl).
     */
    public static void queryFunctions(BaseActivity activity, boolean showProgress, SimpleDealListener listener) {
        post(activity, showProgress, "common/function/queryFunctions", new HashMap<String, String>(), listener);
    }

    private static void post(BaseActivity activity, boolean showProgress, String path, Map<String, String> params, final SimpleDealListener listener) {
        HttpClient.getInstance(activity).post(activity, showProgress, BaseApplication.baseUrl + path, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseDealer.dealException(exception, listener);
            }

            @Override
            public void onResponse(String response) {
                ResponseDealer.dealResponse(response, listener);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
