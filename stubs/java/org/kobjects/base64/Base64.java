package org.kobjects.base64;

/** Stand-in for kobjects' Base64 (not served by a registry): the standard alphabet, no line breaks. */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
