package com.zalvania.sdk;

import com.zalvania.sdk.utils.EddystoneUtils;

public class Utils {
    /**
     * Decodes an Eddystone-encoded URL: the scheme code at byte 0, the encoded rest after it. Gives
     * "" for no bytes or an unknown scheme, as EddystoneUtils does for a scanned frame.
     */
    public static String encodedUrl(byte[] url) {
        if (url.length == 0 || !EddystoneUtils.URL_SCHEMES.containsKey(url[0])) {
            return "";
        }
        return EddystoneUtils.urlScheme(url[0]) + EddystoneUtils.encodedUrl(url, 1);
    }
}
