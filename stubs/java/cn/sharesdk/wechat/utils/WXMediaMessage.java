package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat message (ShareSDK is not served): what it carries, such as a {@link WXAppExtendObject}. */
public class WXMediaMessage {
    public Object mediaObject;
}
