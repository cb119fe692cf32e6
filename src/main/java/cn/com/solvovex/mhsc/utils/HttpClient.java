/*
 * Wraps a single OkHttpClient for form POSTs. post and postWithoutProgress both build the request
 * with newCall and hand it to enqueue, which moves each outcome back to the main thread through
 * mainThread. The cookie jar lives only in memory, so every request in the process shares its
 * cookies, and they are lost when the process ends.
 */
package cn.com.solvovex.mhsc.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms to the backend, one client per process, which keeps the session cookies. The
 * callback hears on the main thread: onResponse with the body, or onError, or onCancel when the
 * request was cancelled (by cancelling its progress dialog), then onFinish. A field whose value
 * is null is not sent. The request-encryption scheme is not known here: the flag is kept and the
 * form goes as plain text.
 */
public class HttpClient {
    /**
     * Created on first use by getInstance; the context passed there is not used.
     */
    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        // Only the synchronized jar methods touch this list, since OkHttp calls the jar from its
        // worker threads.
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                // Walks backward so removing an entry does not shift the indexes still to be
                // checked. A received cookie replaces any stored one with the same name and
                // domain, whatever its path, so a new session cookie replaces the old one and the
                // two are never both sent.
                for (int i = cookies.size() - 1; i >= 0; i--) {
                    if (cookies.get(i).name().equals(cookie.name()) && cookies.get(i).domain().equals(cookie.domain())) {
                        cookies.remove(i);
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Returns a new list, so the stored list is never handed out. Cookie.matches applies
            // the cookie's domain, path and secure rules to the URL.
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : cookies) {
                if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }).build();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean encrypt = true;

    public interface HttpCallback {
        void onError(Call call, Exception exception, int index);

        void onResponse(String response);

        void onCancel();

        void onFinish();
    }

    /**
     * synchronized so that two threads calling at once cannot each create a client.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * With showProgress, a progress dialog shows on the activity until the reply comes; cancelling
     * it cancels the request.
     */
    public void post(BaseActivity activity, boolean showProgress, String url, Map<String, String> params, HttpCallback callback) {
        // The call is built before the dialog so that the dialog's cancel listener can capture it.
        final Call call = newCall(url, params);
        Dialog progress = null;
        if (showProgress) {
            // An indeterminate, cancelable dialog: cancelling it cancels the call, and the answer
            // then reports onCancel.
            progress = ProgressDialog.show(activity, null, "加载中…", true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    call.cancel();
                }
            });
        }
        enqueue(call, progress, callback);
    }

    public void postWithoutProgress(String url, Map<String, String> params, HttpCallback callback) {
        enqueue(newCall(url, params), null, callback);
    }

    private Call newCall(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A key mapped to null is left out of the form rather than sent empty.
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return client.newCall(new Request.Builder().url(url).post(form.build()).build());
    }

    private void enqueue(Call call, final Dialog progress, final HttpCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, cancellation included, land here; code -1 stands for no HTTP
                // status.
                answer(call, null, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    // A non-2xx reply becomes an error that carries only its status: a 500 gives
                    // IOException("HTTP 500") with code 500, and the body that was read is
                    // dropped.
                    answer(call, body, response.isSuccessful() ? null : new IOException("HTTP " + response.code()), response.code());
                } catch (IOException e) {
                    answer(call, null, e, response.code());
                } finally {
                    // Closing in finally releases the connection even when reading the body
                    // failed.
                    response.close();
                }
            }

            private void answer(final Call call, final String body, final Exception error, final int code) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before any callback, so a callback that shows
                        // its own UI does not appear under it.
                        if (progress != null) {
                            progress.dismiss();
                        }
                        // Cancellation is checked first, so a request cancelled from the dialog
                        // reports onCancel even if OkHttp delivered a failure or a reply.
                        if (call.isCanceled()) {
                            callback.onCancel();
                        } else if (error != null) {
                            callback.onError(call, error, code);
                        } else {
                            callback.onResponse(body);
                        }
                        // Runs after every outcome, once per request.
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
