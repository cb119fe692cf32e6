package cn.com.solvovex.library.android.utils.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the backend's replies, {"errorcode", "errortext", ...}: errorcode "0" is success and the
 * listener gets the whole reply; any other code gets the error text, and a reply in another form
 * gets "系统异常".
 */
public class ResponseDealer {
    public static final String SUCCESS = "0";

    public interface DealResponseListener {
        void onSuccess(String data);

        void onError(String message);

        void onCancel();
    }

    public static void dealResponse(String response, DealResponseListener listener) {
        String code;
        String text;
        try {
            JSONObject reply = new JSONObject(response);
            code = reply.getString("errorcode");
            text = reply.optString("errortext");
        } catch (JSONException | NullPointerException e) {
            listener.onError("系统异常");
            return;
        }
        if (SUCCESS.equals(code)) {
            listener.onSuccess(response);
        } else {
            listener.onError(text);
        }
    }

    /**
     * A request that got no reply.
     */
    public static void dealException(Exception exception, DealResponseListener listener) {
        listener.onError("网络异常，请稍后再试");
    }
}
