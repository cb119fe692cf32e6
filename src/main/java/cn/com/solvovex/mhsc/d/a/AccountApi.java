/*
 * Sends account, sign-up, login, password-reset and lookup requests to the server and passes each
 * outcome to a caller-supplied callback. Every method fills a HashMap of form fields and hands it,
 * with a URL, to the HttpClient that HttpClient.getInstance returns for the activity. The
 * anonymous HttpClient.HttpCallback then routes the outcome through one of two helpers:
 * ResponseDealer for the two listener-style static queries, and ResponseHelper, which also
 * receives the activity, everywhere else. Five login methods give the raw reply to
 * AppSession.signIn before the caller's callback sees it. Flavor checks choose the login endpoint,
 * the password field or the encryption setting for some builds.
 */
package cn.com.solvovex.mhsc.d.a;

import android.content.Context;

import cn.com.solvovex.library.android.utils.http.ResponseDealer;
import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.global.AppSession;
import cn.com.solvovex.mhsc.global.Flavor;
import cn.com.solvovex.mhsc.utils.DeviceUtils;
import cn.com.solvovex.mhsc.utils.HttpClient;
import cn.com.solvovex.mhsc.utils.Logger;
import cn.com.solvovex.mhsc.utils.Md5Util;
import cn.com.solvovex.mhsc.utils.ResponseHelper;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Request helpers for account, registration, login and password-reset endpoints. Each method
 * builds a string form map, posts it to a path under BaseApplication.baseUrl (smsVerifyCodeUrl or
 * a caller URL in two cases) and routes the reply to the callback. Static methods take the
 * activity per call and switch the client's encryption off for their post and back on after it,
 * so the instance methods' posts stay encrypted. Instance methods use the
 * activity bound by getInstance. onFinish is empty everywhere. Where onCancel is empty, the caller
 * only ever hears of a response or an error.
 */
public class AccountApi {
    /**
     * Log tag for every Logger.debug call in this class. getSimpleName returns "AccountApi", so
     * the tag is "Debug_AccountApi".
     */
    private static String TAG = "Debug_" + AccountApi.class.getSimpleName();
    /**
     * Set by the activity constructor to the same object as the activity field, seen through its
     * Context type.
     */
    private Context context;
    /**
     * Activity bound by getInstance. Instance methods use it as both the HttpClient.getInstance
     * key and the first argument to post and to ResponseHelper, so it must stay valid while a
     * request is in flight.
     */
    private BaseActivity activity;
    /**
     * Holds the object built by the most recent getInstance call. Each call overwrites it, so it
     * always refers to the last activity bound, not the first.
     */
    private static AccountApi instance;

    /**
     * Leaves both activity fields null. getInstance goes through the activity constructor instead,
     * so every object it returns has an activity bound.
     */
    private AccountApi() {}

    /**
     * Posts only piid and reports through ResponseDealer, whose listener type differs from the
     * ResponseHelper callbacks used elsewhere. Cancellation is forwarded, so the listener may get
     * onCancel instead of a response or an error.
     */
    public static void fetchYlParas(BaseActivity activity, String piid, final ResponseDealer.DealResponseListener callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("piid", piid);
        String url = BaseApplication.baseUrl + "common/commonReg/getYLparas";
        HttpClient httpClient = HttpClient.getInstance(activity);
        // Encryption is switched off on the client for this post only and switched back on after
        // it.
        httpClient.setEncrypt(false);
        httpClient.post(activity, true, url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                // ResponseDealer receives only the exception and the listener. The Call and the
                // index from HttpClient are dropped here, while the ResponseHelper paths also pass
                // the call and the activity.
                ResponseDealer.dealException(exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseDealer.dealResponse(response, callback);
            }

            @Override
            public void onCancel() {
                // Forwarded so that a cancelled request still reaches the listener and a waiting
                // screen is not left hanging.
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
        httpClient.setEncrypt(true);
    }

    /**
     * Stores the choice rzfsbh for the record piid. It follows the same unencrypted static pattern
     * as fetchYlParas, but reports through ResponseHelper with the activity passed in rather than
     * through ResponseDealer.
     */
    public static void saveSelectedRzfs(BaseActivity activity, String piid, String rzfsbh, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("piid", piid);
        requestParams.put("rzfsbh", rzfsbh);
        String url = BaseApplication.baseUrl + "common/commonReg/saveSelectedRzfs";
        HttpClient httpClient = HttpClient.getInstance(activity);
        httpClient.setEncrypt(false);
        httpClient.post(activity, true, url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(Call call, Exception exception, int index) {
                // The anonymous class reads the method parameter activity, not a field, because
                // this method is static and has no bound instance.
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }
        });
        httpClient.setEncrypt(true);
    }

    /**
     * Sends the phone number sjhm together with signmsg for the record piid on the unencrypted
     * static path. The caller supplies signmsg as given; this method adds no signing of its own.
     */
    public static void saveMobileNumber(BaseActivity activity, String sjhm, String piid, String signmsg, final ResponseHelper.ResponseCallback callback) {
        // Declared final but never read by the callback, so the final modifier has no effect on
        // how the request runs.
        final Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("sjhm", sjhm);
        requestParams.put("piid", piid);
        requestParams.put("signmsg", signmsg);
        String url = BaseApplication.baseUrl + "common/commonReg/saveSjhm";
        HttpClient httpClient = HttpClient.getInstance(activity);
        httpClient.setEncrypt(false);
        httpClient.post(activity, true, url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }
        });
        httpClient.setEncrypt(true);
    }

    /**
     * Builds a new AccountApi around the given activity on every call, so two screens calling it
     * get separate objects with separate activities. Callers keep the returned object rather than
     * reading the static field.
     */
    public static AccountApi getInstance(BaseActivity activity) {
        return instance = new AccountApi(activity);
    }

    /**
     * Delegates with a fresh empty map, so the post carries no form fields at all and the reply
     * comes through the same ResponseDealer path.
     */
    public static void queryRzfs(BaseActivity activity, final ResponseDealer.DealResponseListener callback) {
        queryRzfsWithParams(activity, new HashMap<>(), callback);
    }

    /**
     * Posts the caller's map as the form body without copying it or adding keys, so whatever the
     * caller put in, including nothing, is sent. Encryption is off for this one post, as in the
     * other static methods.
     */
    public static void queryRzfsWithParams(BaseActivity activity, Map<String, String> requestParams, final ResponseDealer.DealResponseListener callback) {
        String url = BaseApplication.baseUrl + "common/commonReg/getRzfs";
        HttpClient httpClient = HttpClient.getInstance(activity);
        httpClient.setEncrypt(false);
        httpClient.post(activity, true, url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseDealer.dealException(exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseDealer.dealResponse(response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
        httpClient.setEncrypt(true);
    }

    /**
     * Asks the server to send a registration code to sjhm for the record piid and service fwbh. It
     * uses the common/sendzcVerifycode path, not the commonReg path that sendRegVerifyCode uses,
     * and adds the device id.
     */
    public void sendRegVerifyCodeWithFwbh(String piid, String sjhm, String fwbh, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("fwbh", fwbh);
        // DeviceUtils.getUniqueId is read at call time, so each request carries the id of the
        // device it was sent from. The same key is added by every code-sending method except
        // sendCellphoneVerifyCode, which reads the id into a local first.
        params.put("uniqueid", DeviceUtils.getUniqueId());

        String url = BaseApplication.baseUrl + "common/sendzcVerifycode";
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            // Left empty, so a cancelled code request produces no callback at all. Callers must
            // not wait on a response that will never arrive after a cancel.
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Logs in by phone number and code. The reply goes first into the app session and then to the
     * caller, so the session is already updated by the time the callback runs.
     */
    public void logonByPhone(final String phone, final String code, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        String url = BaseApplication.baseUrl + "common/accountLogonByPhone";
        HttpClient httpClient = HttpClient.getInstance(activity);
        httpClient.post(activity, true, url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                // The raw reply string is handed over whatever its content. Whether a failure
                // reply changes the session depends on AppSession.signIn, not on anything checked
                // here.
                AppSession.getInstance().signIn(response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Logs in with a token and type through the accountLogonByZwfww endpoint. As in logonByPhone,
     * the session is updated before the callback, and cancellation is forwarded.
     */
    public void logonByGovService(final String token, String type, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token", token);
        requestParams.put("type", type);
        String url = BaseApplication.baseUrl + "common/accountLogonByZwfww";
        HttpClient httpClient = HttpClient.getInstance(activity);
        httpClient.post(activity, true, url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                AppSession.getInstance().signIn(response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Requests one page of results, filtered by xzqhmc, through postWithoutProgress, which takes
     * no activity or boolean argument, unlike post.
     */
    public void querySbkwdPage(int page, int count, String xzqhmc, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/map/querySbkwd";
        HashMap<String, String> requestParams = new HashMap<>();
        // String concatenation turns the ints into decimal text. For example, page 3 with count 15
        // sends "3" and "15", and a negative value is sent unchanged as text such as "-1".
        requestParams.put("page", page + "");
        requestParams.put("count", count + "");
        requestParams.put("xzqhmc", xzqhmc);
        // The only argument here that ties the request to a screen is the activity used as the
        // getInstance key. Errors and replies still reach ResponseHelper with the bound activity.
        HttpClient.getInstance(activity).postWithoutProgress(url, requestParams, new HttpClient.HttpCallback() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Checks the code yzm that was sent to sjhm during registration against the server, using the
     * commonReg path. It differs from checkVerifyCodeWithPassword, which targets
     * common/checkVerifycode and adds a password.
     */
    public void checkVerifyCode(String piid, String sjhm, String yzm, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/commonReg/checkVerifycode";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        Logger.debug(TAG, "reg:CheckVerifycode:" + params);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Asks for a registration code under common/commonReg. Unlike sendRegVerifyCodeWithFwbh, it
     * sends no fwbh field, and it logs the reply with a "reg:" prefix.
     */
    public void sendRegVerifyCode(String piid, String sjhm, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("uniqueid", DeviceUtils.getUniqueId());

        // Same last path segment as sendRegVerifyCodeWithFwbh, but under commonReg, so the two
        // methods reach different server routes.
        String url = BaseApplication.baseUrl + "common/commonReg/sendzcVerifycode";
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "reg:sendzcVerifycode:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Uploads a file whose content the caller has already encoded as base64 text in filebase64.
     * The parameter named activity hides the field, so this.activity is written out wherever the
     * bound activity is meant.
     */
    public void uploadFile(BaseActivity activity, String filename, String filebase64, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("filename", filename);
        params.put("filebase64", filebase64);
        String url = BaseApplication.baseUrl + "common/pub/acceptFile";
        // Uses the bound activity from getInstance for both the client lookup and the post, so the
        // activity argument passed in does not change which screen the request belongs to.
        HttpClient.getInstance(this.activity).post(this.activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                // Inside the anonymous class, plain activity would resolve to the method
                // parameter. AccountApi.this.activity picks the field, matching the activity the
                // post used.
                ResponseHelper.handleError(AccountApi.this.activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(AccountApi.this.activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sets the login name and password for the registration record piid. The map keys are lower
     * case ("logonname"), and that spelling is what the server receives.
     */
    public void saveLogonName(String piid, String logonName, String password, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("piid", piid);
        requestParams.put("logonname", logonName);
        requestParams.put("password", password);

        String url = BaseApplication.baseUrl + "common/commonReg/saveLogonName";

        HttpClient.getInstance(activity).post(activity, true, url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sets a new password for the person identified by sfzhm in city cityid. It posts to
     * common/savenewpassword, a different route from saveRetrievedPassword's retrievePassword
     * path.
     */
    public void saveNewPasswordByCity(String cityid, String sfzhm, String password, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/savenewpassword";
        Map<String, String> params = new HashMap<>();
        params.put("cityid", cityid);
        params.put("sfzhm", sfzhm);
        params.put("password", password);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts the caller's map unchanged to saveRegSfzhmXm. The caller is responsible for every key,
     * and unlike saveIdentityName, nothing such as regcityid is added here.
     */
    public void saveRegIdentityName(HashMap<String, String> requestParams, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/commonReg/saveRegSfzhmXm";
        HttpClient.getInstance(activity).post(activity, true, url, requestParams, new HttpClient.HttpCallback() {

            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends identity data for the record piid. The one cityid argument fills two fields, so cityid
     * and regcityid always carry the same value from this method.
     */
    public void saveIdentityName(String piid, String sfzhm, String xm, String cityid, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/saveSfzhmXm";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sfzhm", sfzhm);
        params.put("cityid", cityid);
        // Same value as cityid above. With cityid "370100", for example, both keys are sent as
        // "370100".
        params.put("regcityid", cityid);
        params.put("xm", xm);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Links a third-party id and its type to the record piid. onCancel is empty here, as in most
     * instance methods.
     */
    public void saveThirdPartInfo(String piid, String thirdpartid, String thirdpartType, final ResponseHelper.ResponseCallback callback) {
        // The path ends in a slash, unlike most endpoints in this class; it is sent exactly as
        // written.
        String url = BaseApplication.baseUrl + "common/saveThirdpartInfo/";
        Map<String, String> params = new HashMap<>();
        params.put("thirdpartid", thirdpartid);
        params.put("thirdpartType", thirdpartType);
        params.put("piid", piid);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Saves a changed phone number sjhm with code yzm for the record piid and the entry id. As in
     * uploadFile, the activity parameter hides the field, so this.activity and
     * AccountApi.this.activity are used throughout.
     */
    public void updatePhoneInfo(BaseActivity activity, String piid, String id, String yzm, String sjhm, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("id", id);
        params.put("yzm", yzm);
        params.put("sjhm", sjhm);
        String url = BaseApplication.baseUrl + "common/retrievePassword/doSaveUpdatePhoneInfo";
        HttpClient.getInstance(this.activity).post(this.activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(AccountApi.this.activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(AccountApi.this.activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Saves a new password for the record piid under the retrievePassword path. The password is
     * posted as given, with no hashing here.
     */
    public void saveRetrievedPassword(String piid, String password, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/retrievePassword/savenewpassword";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("password", password);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Asks for a binding code for sjhm through common/sendBindVerifycode. It carries the same four
     * fields as sendBindVerifyCodeZc, which posts to sendzcBindVerifycode instead.
     */
    public void sendBindVerifyCode(String piid, String sjhm, String fwbh, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("fwbh", fwbh);
        params.put("uniqueid", DeviceUtils.getUniqueId());

        String url = BaseApplication.baseUrl + "common/sendBindVerifycode";
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Requests an SMS code for a phone number. It is the one method whose URL is not built from
     * baseUrl, and it uses the key "cellphone" where the other code senders use "sjhm".
     */
    public void sendCellphoneVerifyCode(String cellphone, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        String uniqueId = DeviceUtils.getUniqueId();
        params.put("cellphone", cellphone);
        params.put("uniqueid", uniqueId);
        // The service code comes from BaseApplication.serviceCode, not from a parameter, so every
        // caller sends the same value.
        params.put("fwbh", BaseApplication.serviceCode);
        // A complete URL taken from BaseApplication.smsVerifyCodeUrl, so a change to baseUrl does
        // not move this request.
        String url = BaseApplication.smsVerifyCodeUrl;
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Requests a password-reset code, identifying the person by sfzhm. The URL is the same as
     * sendResetVerifyCodeByPiid's; only the identifying key differs.
     */
    public void sendResetVerifyCodeByIdNo(String sfzhm, String sjhm, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sfzhm", sfzhm);
        params.put("sjhm", sjhm);
        params.put("uniqueid", DeviceUtils.getUniqueId());

        String url = BaseApplication.baseUrl + "common/retrievePassword/sendzcVerifycodeCzmm";
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Same endpoint as sendResetVerifyCodeByIdNo, but it sends piid in place of sfzhm, so the
     * server is given a record id rather than an identity number.
     */
    public void sendResetVerifyCodeByPiid(String piid, String sjhm, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("uniqueid", DeviceUtils.getUniqueId());

        String url = BaseApplication.baseUrl + "common/retrievePassword/sendzcVerifycodeCzmm";
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sends piid and a password to common/verifyAccount and reports the server's verdict through
     * ResponseHelper. Nothing is written to the session here.
     */
    public void verifyAccount(String piid, String password, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/verifyAccount";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("password", password);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts to the same endpoint as updateBizPath with bizpath fixed to "bsydqsjhm". Calling
     * updateBizPath with that string sends the same two fields.
     */
    public void updateBizPathToPhone(String piid, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/pub/updateBizPath";
        HashMap<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("bizpath", "bsydqsjhm");
        HttpClient.getInstance(activity).postWithoutProgress(url, params, new HttpClient.HttpCallback() {

            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(AccountApi.this.activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(AccountApi.this.activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Records the business path bizpath for the record piid without a progress display. Errors and
     * replies go through ResponseHelper with the bound activity.
     */
    public void updateBizPath(String piid, String bizpath, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/pub/updateBizPath";
        HashMap<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("bizpath", bizpath);
        HttpClient.getInstance(activity).postWithoutProgress(url, params, new HttpClient.HttpCallback() {

            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(AccountApi.this.activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(AccountApi.this.activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Binds the activity used by all instance methods. Both fields get the same reference, so they
     * can never point to different screens.
     */
    private AccountApi(BaseActivity activity) {
        this.context = activity;
        this.activity = activity;
    }

    /**
     * Logs in with a caller-built map, which is sent unchanged. The endpoint depends on the build
     * flavor, and the reply updates the session before reaching the callback.
     */
    public void logonAle(Map<String, String> params, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/accountLogonAle";
        // For the ganSu flavor, the request goes to accountLogonGsJbr; for any other flavor, url
        // is kept, so the request goes to accountLogonAle.
        String urlGs = Flavor.ganSu.match() ? BaseApplication.baseUrl + "common/accountLogonGsJbr" : url;
        Logger.debug(TAG, "url:" + urlGs);
        HttpClient.getInstance(activity).post(activity, true, urlGs, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                // Called before handleResponse, so a callback that reads AppSession already sees
                // the result of this login.
                AppSession.getInstance().signIn(response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Checks the binding code yzm for sjhm and the record piid. The parameters, including the
     * code, are written to the debug log.
     */
    public void checkBindVerifyCode(String piid, String sjhm, String yzm, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/checkBindVerifycode";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        Logger.debug(TAG, "Login:checkSms:" + params);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Checks the login name for the record piid under retrievePassword. The reply goes to the
     * callback, and cancellation does not.
     */
    public void checkLogonName(String piid, String logonName, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/retrievePassword/checkLogonName";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("logonname", logonName);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Fetches the registration agreement as an article list. The caller passes only the callback,
     * and every query value is fixed in the code.
     */
    public void getRegAgreement(final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/articale/getArticleList/";
        Map<String, String> params = new HashMap<>();
        // Fixed query: class "104", first page, at most 20 items, sent as the strings "104", "1"
        // and "20". Only the first 20 items can come back from this call.
        params.put("classid", "104");
        params.put("page", "1");
        params.put("count", "20");
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts an empty form to secure/user/getUserInfo, so the server must identify the user from
     * the request itself, not from fields. Cancellation is forwarded to the callback.
     */
    public void getUserInfo(final ResponseHelper.ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String url = BaseApplication.baseUrl + "secure/user/getUserInfo";
        Logger.debug(TAG, "url:" + url);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same endpoint as checkBindVerifyCode, with a password added to the form. The server gets all
     * four fields, while the log gets three.
     */
    public void checkBindVerifyCodeWithPassword(String piid, String sjhm, String yzm, String password, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/checkBindVerifycode";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        params.put("password", password);
        // keep the password out of the log
        Map<String, String> logParams = new HashMap<>(params);
        // The removal acts on the copy, so params still carries the password to the post below.
        logParams.remove("password");
        Logger.debug(TAG, "Login:checkSms:" + logParams);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Checks a reset code identified by yzmid rather than by piid. It shares its URL with
     * checkResetVerifyCode, which sends piid and no yzmid.
     */
    public void checkResetVerifyCodeById(String sjhm, String yzm, String yzmid, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/retrievePassword/checkVerifycodeCzmm";
        Map<String, String> params = new HashMap<>();
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        params.put("yzmid", yzmid);
        Logger.debug(TAG, "Reg:checkVerifycodeCzmm:" + params);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Checks the reset code yzm for sjhm and the record piid. The parameter map, including the
     * code, is logged before the post.
     */
    public void checkResetVerifyCode(String piid, String sjhm, String yzm, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/retrievePassword/checkVerifycodeCzmm";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        Logger.debug(TAG, "Reg:checkVerifycodeCzmm:" + params);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Checks a code together with a password through common/checkVerifycode, not through the
     * commonReg route that checkVerifyCode uses.
     */
    public void checkVerifyCodeWithPassword(String piid, String sjhm, String yzm, String password, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/checkVerifycode";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        params.put("password", password);
        // keep the password out of the log
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        Logger.debug(TAG, "Login:checkSms:" + logParams);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Logs in by name and password. The build flavor decides both how the password is sent and
     * which endpoint receives it, and the reply goes to AppSession before the callback.
     */
    public void logon(String logonName, String password, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("logonname", logonName);
        // For zaoZhuang, only the Md5Util digest is sent, under "passwordmd5", and the plain
        // password never enters the map. For any other flavor, only "password" is sent.
        if (Flavor.zaoZhuang.match())
            requestParams.put("passwordmd5", Md5Util.md5(password));
        else
            requestParams.put("password", password);
        String url = BaseApplication.baseUrl + "common/accountLogon";
        // Endpoint choice in two steps: government picks accountLogonGov, then agency overrides it
        // with accountLogonJG. If both flavors match, accountLogonJG wins; if neither matches,
        // common/accountLogon is used.
        String urlGov = Flavor.zhangQiuGovernment.match() ? BaseApplication.baseUrl + "common/accountLogonGov" : url;
        String urlJg = Flavor.zhangQiuAgency.match() ? BaseApplication.baseUrl + "common/accountLogonJG" : urlGov;
        Logger.debug(TAG, "url:" + urlJg);
        HttpClient.getInstance(activity).post(activity, true, urlJg, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                // The raw reply goes to the session whatever it holds; any check for success is
                // left to signIn and the callback.
                AppSession.getInstance().signIn(response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same endpoint chain as logon, plus the dsfdlbz field. It has no zaoZhuang branch, so this
     * method always sends the password under "password".
     */
    public void logonWithThirdParty(String logonName, String password, String dsfdlbz, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("logonname", logonName);
        // Sent in plain form for every flavor, unlike logon, which hashes it for zaoZhuang.
        requestParams.put("password", password);
        requestParams.put("dsfdlbz", dsfdlbz);
        String url = BaseApplication.baseUrl + "common/accountLogon";
        String urlGov = Flavor.zhangQiuGovernment.match() ? BaseApplication.baseUrl + "common/accountLogonGov" : url;
        String urlJg = Flavor.zhangQiuAgency.match() ? BaseApplication.baseUrl + "common/accountLogonJG" : urlGov;
        Logger.debug(TAG, "url:" + urlJg);
        HttpClient.getInstance(activity).post(activity, true, urlJg, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                AppSession.getInstance().signIn(response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts piid to fwdLrsjhm without a progress display. It carries no other data and leaves the
     * reply to ResponseHelper.
     */
    public void forwardPhoneNumber(String piid, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/commonReg/fwdLrsjhm";
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("piid", piid);
        HttpClient.getInstance(activity).postWithoutProgress(url, requestParams, new HttpClient.HttpCallback() {

            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Looks up customer data for the record piid. It is the only call here that passes false as
     * post's boolean argument, while every other post call passes true.
     */
    public void getCustomerInfoWhenChecked(String piid, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/getCustomerInfoWhenChecked";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        HttpClient.getInstance(activity).post(activity, false, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts device details to a URL chosen by the caller: the fixed "android", the OS version, the
     * model and this app's package name. The encryption setting for this post depends on the
     * flavor.
     */
    public void postDeviceInfo(String url, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("os", "android");
        String model = DeviceUtils.getModel();
        String osVersion = DeviceUtils.getOsVersion();
        String appName = BaseApplication.getInstance().getPackageName();
        requestParams.put("osversion", osVersion);
        requestParams.put("model", model);
        requestParams.put("appname", appName);
        HttpClient httpClient = HttpClient.getInstance(activity);
        // Encryption is off for zaoZhuang builds and on for all others. The restore after the post
        // turns it back on in both cases.
        httpClient.setEncrypt(!Flavor.zaoZhuang.match());
        httpClient.post(activity, true, url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
        // Turns encryption back on for the client from getInstance after the post above has been
        // issued, as the static methods do after theirs.
        HttpClient.getInstance(activity).setEncrypt(true);

    }

    /**
     * Posts an empty form to querySbkwdXzqh without a progress display, so the request carries no
     * filter of its own.
     */
    public void querySbkwdXzqh(final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/map/querySbkwdXzqh";
        HashMap<String, String> requestParams = new HashMap<>();
        HttpClient.getInstance(activity).postWithoutProgress(url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Requests the text for the fixed template code "zcsm". The caller cannot choose another
     * template through this method.
     */
    public void queryTsxx(final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/businessQuery/queryTsxx";
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("mbbh", "zcsm");
        HttpClient.getInstance(activity).postWithoutProgress(url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Fetches data for the password-reset flow of the record piid without a progress display.
     */
    public void getResetWsData(String piid, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/retrievePassword/geZhmmtWsData";
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("piid", piid);
        HttpClient.getInstance(activity).postWithoutProgress(url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Gets a registered customer's data under the retrievePassword path, as opposed to
     * getRegisteredCustomerInfo's common path; the two calls reach different routes with the same
     * piid field.
     */
    public void getRetrievedCustomerInfo(String piid, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/retrievePassword/getRegisteredCustomerInfo";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Same piid field as getRetrievedCustomerInfo, but posted to common/getRegisteredCustomerInfo.
     */
    public void getRegisteredCustomerInfo(String piid, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/getRegisteredCustomerInfo";
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Saves a login name for the record piid without a progress display. Unlike saveLogonName, it
     * sends no password.
     */
    public void saveLogonNameForBcsmrz(String piid, String logonName, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "common/retrievePassword/saveLogonNameForBcsmrz";
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("piid", piid);
        requestParams.put("logonname", logonName);
        HttpClient.getInstance(activity).postWithoutProgress(url, requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sends the same four fields as sendBindVerifyCode, including the device id, but posts them to
     * common/sendzcBindVerifycode.
     */
    public void sendBindVerifyCodeZc(String piid, String sjhm, String fwbh, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        params.put("sjhm", sjhm);
        params.put("fwbh", fwbh);
        params.put("uniqueid", DeviceUtils.getUniqueId());
        String url = BaseApplication.baseUrl + "common/sendzcBindVerifycode";
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts piid to fwdSmsfzUTC. The activity parameter hides the field, so this.activity and
     * AccountApi.this.activity keep the request and its callbacks on the bound activity.
     */
    public void forwardIdSms(BaseActivity activity, String piid, final ResponseHelper.ResponseCallback callback) {

        Map<String, String> params = new HashMap<>();
        params.put("piid", piid);
        String url = BaseApplication.baseUrl + "common/retrievePassword/fwdSmsfzUTC";
        HttpClient.getInstance(this.activity).post(this.activity, true, url, params, new HttpClient.HttpCallback() {

            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(AccountApi.this.activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(AccountApi.this.activity, response, callback);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts the caller's map unchanged to secure/user/getUserInfoAle. Unlike getUserInfo, the
     * caller decides the form fields, and cancellation is forwarded.
     */
    public void getUserInfoWithMap(Map<String, String> params, final ResponseHelper.ResponseCallback callback) {
        String url = BaseApplication.baseUrl + "secure/user/getUserInfoAle";
        Logger.debug(TAG, "url:" + url);
        HttpClient.getInstance(activity).post(activity, true, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Call call, Exception exception, int index) {
                ResponseHelper.handleError(activity, call, exception, callback);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "Login:response:" + response);
                ResponseHelper.handleResponse(activity, response, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
