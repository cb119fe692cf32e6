/*
 * Keeps one progress dialog in a static field across the app.
 */
package sdk.base.ui.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one loading dialog shown while a request runs. */
public class LoadingHelper {

    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        // Closes any earlier dialog first, so a repeated show never leaves one on screen
        // unreferenced.
        dismiss();
        dialog = ProgressDialog.show(activity, null, "请稍候...");
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
