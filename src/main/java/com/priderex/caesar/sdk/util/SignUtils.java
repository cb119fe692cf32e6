package com.priderex.caesar.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.priderex.caesar.sdk.util.common.Log;

import java.security.MessageDigest;

/**
 * The SHA-1 fingerprint of an installed package's signing certificate, as upper-case hex pairs
 * joined by ':' ("" when the package is unknown or unsigned).
 */
public class SignUtils {

    public static String getSignFingerprintByPackageName(Context context, String packageName) {
        StringBuilder fingerprint = new StringBuilder();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                    fingerprint.append(fingerprint.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
            }
        } catch (Exception e) {
            Log.e("SignUtils", packageName, e);
        }
        return fingerprint.toString();
    }
}
