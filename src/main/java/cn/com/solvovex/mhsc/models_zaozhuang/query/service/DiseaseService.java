/*
 * Posts a paged disease search to the backend and routes the reply through ResponseHelper to the
 * caller's callback. The form fields are jbmc for the keyword, plus page and count, both sent as
 * decimal strings. HttpClient drops any field whose value is null, so a null keyword sends no jbmc
 * at all.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.query.service;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.utils.HttpClient;
import cn.com.solvovex.mhsc.utils.ResponseHelper;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Searches the diseases by name, one page at a time. The reply's ds holds the page's rows, each
 * jbbm (code) and jbmc (name).
 */
public class DiseaseService {
    private final BaseActivity activity;

    public DiseaseService(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * page and pageSize are sent as given; nothing here checks their range.
     */
    public void query(String keyword, boolean showProgress, int page, int pageSize, final ResponseHelper.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("jbmc", keyword);
        params.put("page", page + "");
        params.put("count", pageSize + "");
        String url = BaseApplication.baseUrl + "common/businessQuery/queryDisease";
        HttpClient.getInstance(activity).post(activity, showProgress, url, params, new HttpClient.HttpCallback() {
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
                // Cancellation skips ResponseHelper and goes straight to the caller's callback.
                callback.onCancel();
            }

            // Nothing to do here, because HttpClient dismisses the progress dialog itself before
            // any of these callbacks run.
            @Override
            public void onFinish() {

            }
        });
    }
}
