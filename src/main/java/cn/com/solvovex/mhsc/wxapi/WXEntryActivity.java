/*
 * Receives WeChat requests through ShareSDK's WechatHandlerActivity: a get-message request brings
 * the app up through its own launcher intent, and a show-message request toasts the extInfo text
 * of an app-extend payload.
 */
package cn.com.solvovex.mhsc.wxapi;

import android.widget.Toast;

import cn.com.solvovex.mhsc.utils.Logger;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Logger.debug("Debug_WXEntryActivity", "onGetMessageFromWXReq");
        startActivity(
                getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        Logger.debug("Debug_WXEntryActivity", "onShowMessageFromWXReq");
        // Null messages and any other media type are ignored without feedback.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
