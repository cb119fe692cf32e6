package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat app-extend message content (ShareSDK is not served): the app's own info text. */
public class WXAppExtendObject {
    public String extInfo;
}
