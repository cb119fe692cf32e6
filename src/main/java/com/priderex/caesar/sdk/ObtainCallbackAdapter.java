package com.priderex.caesar.sdk;

import com.priderex.caesar.sdk.common.EGISSDKBaseController;
import com.priderex.caesar.sdk.common.PriderexDidCallback;
import com.priderex.caesar.sdk.common.PriderexDidMessage;
import com.priderex.caesar.sdk.util.common.Log;

import java.util.Date;

/**
 * Forwards request results to the caller's PriderexDidCallback. Success is sent as status 0 with
 * the server message as the payload. A null callback makes both methods do nothing.
 */
final class ObtainCallbackAdapter implements EGISSDKBaseController.ObtainListener {
  private PriderexDidCallback callback;
  private boolean reportDue;

  ObtainCallbackAdapter(PriderexDidCallback cb) {
    callback = cb;
    reportDue = true;
  }

  @Override
  public final void obtainFailed(int errorCode, String errorMsg) {
    // The reply's listener has already counted it off runCount, so 0 means this reply ended the
    // batch; reportDue then keeps it to one report.
    if ((callback != null) && (reportDue) && (HmMobileClientStub.runCount == 0)) {
      reportDue = false;
      PriderexDidMessage errorMessage = new PriderexDidMessage();
      errorMessage.setStatus(errorCode);
      errorMessage.setMessage(errorMsg);
      callback.actionFailed(errorMessage);
    }
  }

  @Override
  public final void obtainSucceed(String successMessage) {
    if ((callback != null) && (reportDue) && (HmMobileClientStub.runCount == 0)) {
      reportDue = false;
      Log.e("return data to customer",
          "return data to customer (from server)" + new Date().toString());
      PriderexDidMessage message = new PriderexDidMessage();
      message.setStatus(PriderexDidMessage.STATU_SUCCEED);
      message.setMessage(successMessage);
      callback.actionSucceed(message);
    }
  }

}
