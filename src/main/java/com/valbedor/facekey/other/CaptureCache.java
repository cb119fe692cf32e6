/*
 * Static cache for one captured image and its path. clear resets all three fields together.
 */
package com.valbedor.facekey.other;

import android.graphics.Bitmap;

public class CaptureCache {
    public static String cachedPath = null;
    public static Bitmap cachedBitmap = null;
    public static boolean hasCache = false;

    public static void clear() {
        cachedPath = null;
        cachedBitmap = null;
        hasCache = false;
    }
}
