/*
 * Public singleton entry point that starts device-ID generation. generateDeviceId checks the tag,
 * saves the context, and registers a battery receiver if none is held. It then starts a request
 * unless the static isRunning flag or runCount on the client stub shows one in progress. The
 * battery receiver reports back through handleMessage, which caches the latest BatteryInfoModel.
 * getAppId, getAppKey and destroy all read the context saved by generateDeviceId, so they need a
 * successful call to it first.
 */
package com.priderex.caesar.sdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priderex.caesar.sdk.common.PriderexBaseContext;
import com.priderex.caesar.sdk.common.PriderexDidCallback;
import com.priderex.caesar.sdk.common.PriderexDidMessage;
import com.priderex.caesar.sdk.receiver.BatteryInfoModel;
import com.priderex.caesar.sdk.receiver.BatteryReceiver;
import com.priderex.caesar.sdk.util.EnumTag;
import com.priderex.caesar.sdk.util.common.Log;

public class PriderexDidSdk implements Handler.Callback {

  public static final String BASE_VERSION = "5.2.0";

  public static final String SECURITY_SO_VERSION = "3.4";

  private PriderexBaseContext baseContext;

  private BatteryReceiver batteryReceiver;

  private BatteryInfoModel batteryInfo;

  /**
   * Created lazily by getInstance and then reused for the life of the process.
   */
  public static PriderexDidSdk priderexDidSdk;

  private PriderexDidSdk() {
  }

  /**
   * The quick path (a uuid is already stored) adds 2 to runCount and the normal path adds 1.
   * ObtainCallbackAdapter reports only once runCount is back to 0, so the caller hears the reply
   * that ends the batch.
   */
  private void requestDeviceId(PriderexBaseContext baseContext, String sessionId,
      final PriderexDidCallback callback, boolean isFirst, boolean isQuickly) {
    DeviceIdRequester requester = new DeviceIdRequester();
    String didUrl = baseContext.getDidServerUrl();
    // A null URL keeps whatever HOST_URL already holds, either the default or a URL set by an
    // earlier call.
    if (didUrl != null) {
      DeviceIdRequester.HOST_URL = didUrl;
    }
    if (isQuickly) {
      HmMobileClientStub.runCount += 2;
    } else {
      HmMobileClientStub.runCount += 1;
    }
    requester.sendRequest(baseContext.getAppId(), baseContext.getAppKey(), baseContext.getContext(),
        sessionId, baseContext.getTag(), isQuickly, new ObtainCallbackAdapter(callback));
  }

  public static PriderexDidSdk getInstance() {
    if (priderexDidSdk == null) {
      priderexDidSdk = new PriderexDidSdk();
    }
    return priderexDidSdk;
  }

  public void destroy() {
    // Unregistering a receiver that was never registered makes Android throw
    // IllegalArgumentException. Clearing the field afterwards makes the next generateDeviceId
    // register a fresh receiver.
    baseContext.getContext().getApplicationContext().unregisterReceiver(batteryReceiver);
    batteryReceiver = null;
  }


  public void generateDeviceId(PriderexBaseContext baseContext, String sessionId,
      final PriderexDidCallback callback) {
    Log.eCreatenew("init", "sdk start excute");
    // TextUtils.isEmpty also covers null, so a missing tag becomes OTHERS.
    if (TextUtils.isEmpty(baseContext.getTag())) {
      baseContext.setTag(EnumTag.OTHERS.toString());
    } else {
      boolean isExists = false;
      // The tag must match the toString of an EnumTag exactly, including case. An unknown tag
      // returns before the context is saved or the receiver is registered.
      for (EnumTag enumTag : EnumTag.values()) {
        if (baseContext.getTag().equals(enumTag.toString())) {
          isExists = true;
          break;
        }
      }
      if (!isExists) {
        if (callback != null) {
          PriderexDidMessage errorMessage = new PriderexDidMessage();
          errorMessage.setStatus(PriderexDidMessage.STATU_FAILED_TAG_ERROR);
          errorMessage.setMessage("tag is error");
          callback.actionFailed(errorMessage);
        }
        return;
      }
    }
    // The battery receiver is registered when none is (the first call, or the first after
    // destroy), so repeated calls never register it twice.
    boolean needsReceiver = false;
    if (batteryReceiver == null) {
      needsReceiver = true;
    }
    // Saved before the request starts, so getAppId, getAppKey and destroy use the most recent
    // context.
    this.baseContext = baseContext;


    // A non-empty stored uuid selects the quick path below, which adds 2 to runCount instead of 1.
    String uuid = HmMobileClientStub.getInstant(baseContext.getContext())
        .getUuid(baseContext.getContext());
    if (needsReceiver) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_BATTERY_CHANGED);
      batteryReceiver = new BatteryReceiver(this);
      this.baseContext.getContext().getApplicationContext().registerReceiver(batteryReceiver, filter);
    }

    // This check runs after the receiver is registered, so a rejected repeat call still keeps
    // battery tracking active.
    if (HmMobileClientStub.isRunning || HmMobileClientStub.runCount > 0) {
      if (callback != null) {
        PriderexDidMessage errorMessage = new PriderexDidMessage();
        errorMessage.setStatus(PriderexDidMessage.STATU_FAILED_RUNNING);
        errorMessage.setMessage("sdk is initializing, please don't init repeatedly");
        callback.actionFailed(errorMessage);
      }
    } else {
      if (!TextUtils.isEmpty(uuid)) {
        Log.e("uuid not null", "uuid not null");
        requestDeviceId(baseContext, sessionId, callback, true, true);
      } else {
        Log.e("uuid is null", "uuid is null");
        requestDeviceId(baseContext, sessionId, callback, true, false);
      }
      // Set after requestDeviceId has started the request thread.
      HmMobileClientStub.isRunning = true;
    }
  }

  public String getAppId() {
    return baseContext.getAppId();
  }

  public String getAppKey() {
    return baseContext.getAppKey();
  }

  /**
   * Null until the receiver has delivered its first message.
   */
  public BatteryInfoModel getBatteryInfoModel() {
    return this.batteryInfo;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Only what 0 carries a BatteryInfoModel in obj; other message codes are ignored.
    if (msg.what == 0) {
      this.batteryInfo = (BatteryInfoModel) msg.obj;
    }
    return false;
  }

}
