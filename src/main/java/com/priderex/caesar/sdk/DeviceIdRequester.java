/*
 * Sends one device-ID POST request on a new thread and turns the JSON reply into a call on the
 * stored ObtainListener. sendRequest must run first, because it saves the listener that
 * handleMessage uses later. It builds a Handler with this object as its callback. Such a Handler
 * uses the calling thread's Looper, so that thread needs one, and handleMessage runs there. The
 * request always carries applicationId "app" and the given session ID, and the reply is read from
 * the "responseStr" entry of the message data.
 */
package com.priderex.caesar.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priderex.caesar.sdk.common.Constants;
import com.priderex.caesar.sdk.common.EGISSDKBaseController;
import com.priderex.caesar.sdk.common.SendRequestRunnable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceIdRequester extends EGISSDKBaseController implements Handler.Callback {
  /**
   * Static and writable. The SDK's requestDeviceId overwrites it with the configured server URL,
   * so a change affects every later request in the process.
   */
  public static String HOST_URL = "https://pws.sdk-vendor.example/did";

  private ObtainListener listener;

  public DeviceIdRequester() {

  }

  protected final void sendRequest(String appId, String securityKey, Context context,
      String sessionId, String tag, boolean quickly, ObtainListener listener) {
    this.listener = listener;

    Handler handler = new Handler(this);
    Map<String, String> parameter = new HashMap<String, String>();
    parameter.put(Constants.APPLICATION_ID, "app");
    parameter.put(Constants.SESSION_ID, sessionId);
    // The two branches differ only in the boolean passed to SendRequestRunnable, which is the
    // quickly flag.
    if (quickly) {
      SendRequestRunnable sendRequestRunnable =
          new SendRequestRunnable(appId, securityKey, context,
              HOST_URL + "/rest/device/deviceId/v3", parameter, Constants.REQUEST_POST, handler,
              "responseStr", true, tag);
      new Thread(sendRequestRunnable).start();
    } else {
      SendRequestRunnable sendRequestRunnable =
          new SendRequestRunnable(appId, securityKey, context,
              HOST_URL + "/rest/device/deviceId/v3", parameter, Constants.REQUEST_POST, handler,
              "responseStr", false, tag);
      new Thread(sendRequestRunnable).start();
    }

  }

  @Override
  public final boolean handleMessage(Message msg) {
    // Starts at 0, so a parse failure before the code is read reports 0. A failure after that
    // reports the parsed code. For example, code 20000 with no data field reports 20000 together
    // with the exception text.
    int code = 0;
    try {
      Bundle resultData = msg.getData();
      // If the entry is missing, String.valueOf(null) gives the text "null". The next line cannot
      // parse that as an object and throws JSONException, which is reported as a failure with code
      // 0.
      String responseStr = String.valueOf(resultData.get("responseStr"));
      JSONObject reply = new JSONObject(responseStr);
      code = reply.getInt(Constants.KEY_CODE);
      String message = reply.getString(Constants.KEY_MESSAGE);
      if (20000 == code) {
        // The data field is read as a string and parsed again. It can therefore arrive either as a
        // nested object or as a JSON-encoded string.
        JSONObject data = new JSONObject(reply.getString(Constants.KEY_DATA));
        // Only a status of "1" counts as success; anything else is reported as failure
        String status = data.getString(Constants.STATU);
        if (Constants.SUCCESS_STATUS.equals(status)) {
          listener.obtainSucceed(message);
        } else {
          listener.obtainFailed(code, message);
        }
      } else {
        listener.obtainFailed(code, message);
      }
    } catch (JSONException e) {
      listener.obtainFailed(code, e.getMessage());
    }

    // Returning false lets the Handler's own handleMessage run too, and the plain Handler built in
    // sendRequest does nothing there.
    return false;
  }
}
