package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat handler activity (ShareSDK is not served). As WeChat would, it
 * reads a request from its Intent, hands the message to the matching handler method and finishes.
 * The Intent names the request in {@link #EXTRA_COMMAND}; an {@link #EXTRA_EXT_INFO} makes the
 * message carry a {@link WXAppExtendObject}.
 */
public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_COMMAND = "wechat_command";
    public static final String EXTRA_EXT_INFO = "wechat_ext_info";
    public static final String GET_MESSAGE = "getMessage";
    public static final String SHOW_MESSAGE = "showMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = object;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (GET_MESSAGE.equals(command)) {
            onGetMessageFromWXReq(msg);
        } else if (SHOW_MESSAGE.equals(command)) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat hands the app a message to show. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
