package lib.core.base.util;

import android.util.Log;

/** The face-key plugin's debug log. */
public class Logger {

    public static void d(String message) {
        Log.d("facekey", message);
    }
}
