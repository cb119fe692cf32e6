/*
 * Adapts the library's ResponseDealer to ResponseCallback. Both entry points build the same kind
 * of SimpleDealListener and let ResponseDealer decide between success and error, one for a reply
 * body and one for an exception.
 */
package cn.com.solvovex.mhsc.utils;

import cn.com.solvovex.library.android.utils.http.ResponseDealer;
import cn.com.solvovex.library.android.utils.http.SimpleDealListener;
import cn.com.solvovex.mhsc.model.Response;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import okhttp3.Call;

/**
 * Hands a reply or a failed request to a ResponseCallback, by ResponseDealer's rules.
 */
public class ResponseHelper {

    public interface ResponseCallback {
        void onCancel();

        void onError(Response response);

        void onSuccess(Response response, String json);
    }

    public static void handleResponse(BaseActivity activity, String json, ResponseCallback callback) {
        ResponseDealer.dealResponse(json, listener(callback));
    }

    public static void handleError(BaseActivity activity, Call call, Exception exception, ResponseCallback callback) {
        ResponseDealer.dealException(exception, listener(callback));
    }

    /**
     * onSuccess receives a Response built from an empty message, plus the data string; onError
     * receives a Response holding the message. The activity and call parameters go unused, and
     * onCancel is never called from here.
     */
    private static SimpleDealListener listener(final ResponseCallback callback) {
        return new SimpleDealListener() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(new Response(""), data);
            }

            @Override
            public void onError(String message) {
                callback.onError(new Response(message));
            }
        };
    }
}
