/*
 * Builds and shows AppCompat alert dialogs with a title, a message or a custom body, and at most
 * one positive and one negative button. Each build method picks the light alert theme on Lollipop
 * and later, and adds a button only when both its label and its listener are given. It then
 * applies the cancelable and touch-outside flags to the created dialog. The show methods all pass
 * false for both flags, so their dialogs cannot be dismissed with back or by touching outside.
 * They differ only in which builder they use and whether they return the dialog.
 */
package cn.com.solvovex.weex_support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DialogUtil {
    /**
     * Adds nothing to DialogInterface.OnClickListener; the two subtypes only keep positive and
     * negative handlers apart in the signatures.
     */
    public interface OnPositiveClickedListener extends DialogInterface.OnClickListener {

    }

    public interface OnNegativeClickedListener extends DialogInterface.OnClickListener {

    }


    public static AlertDialog showDialog(Context context, String title, String message, String positive, OnPositiveClickedListener onPositiveClickedListener) {
        // Also passes false for both flags, so this builds the same dialog as
        // showDialogNotCancelAble, but returns it.
        return showDialog(buildDialog(context, title, message, false, false, positive, null, onPositiveClickedListener, null));
    }

    public static void showDialogNotCancelAble(Context context, String title, String message, String positive, OnPositiveClickedListener onPositiveClickedListener) {
        showDialog(buildDialog(context, title, message, false, false, positive, null, onPositiveClickedListener, null));
    }

    public static void showDialogNotCancelable(Context context, String title, String message, String positive, String negative, OnPositiveClickedListener onPositiveClickedListener, OnNegativeClickedListener onNegativeClickedListener) {
        showDialog(buildDialog(context, title, message, false, false, positive, negative, onPositiveClickedListener, onNegativeClickedListener));
    }

    public static AlertDialog showDialogSuccess(Context context, String title, String message, String positive, OnPositiveClickedListener onPositiveClickedListener) {
        return showDialog(buildDialogSuccess(context, title, message, false, false, positive, null, onPositiveClickedListener, null));
    }

    public static AlertDialog showDialogSuccess(Context context, String title, View contentView, String message, String positive, OnPositiveClickedListener onPositiveClickedListener) {
        // contentView takes the place of the message area; the title and the button rules stay the
        // same.
        return showDialog(buildDialogSuccessView(context, contentView, title, message, false, false, positive, null, onPositiveClickedListener, null));
    }


    /**
     * Overload for a single positive button; it delegates with no negative label or listener.
     */
    public static AlertDialog buildDialog(Activity activity, String title, String message, boolean cancelable, boolean canceledOnTouchOutside, String positive, OnPositiveClickedListener onPositiveClickedListener) {
        return buildDialog(activity, title, message, cancelable, canceledOnTouchOutside, positive, null, onPositiveClickedListener, null);
    }

    public static AlertDialog buildDialog(Context context, String title, String message, boolean cancelable, boolean canceledOnTouchOutside, String positive, String negative, OnPositiveClickedListener onPositiveClickedListener, OnNegativeClickedListener onNegativeClickedListener) {
        AlertDialog.Builder builder;
        // From API 21 the dialog uses Theme_AppCompat_Light_Dialog_Alert; older versions take the
        // dialog theme from the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // A null title or message becomes an empty string instead of being passed through.
        builder.setTitle(title == null ? "" : title);
        builder.setMessage(message == null ? "" : message);
        // A label without a listener, or a listener without a label, adds no button.
        if (positive != null && onPositiveClickedListener != null) {
            builder.setPositiveButton(positive, onPositiveClickedListener);
        }
        if (negative != null && onNegativeClickedListener != null) {
            builder.setNegativeButton(negative, onNegativeClickedListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public static void showDialog(Context context, String title, String message, String positive, String negative, OnPositiveClickedListener onPositiveClickedListener, OnNegativeClickedListener onNegativeClickedListener) {
        showDialog(buildDialog(context, title, message, false, false, positive, negative, onPositiveClickedListener, onNegativeClickedListener));
    }

    public static AlertDialog buildDialogSuccess(Context context, String title, String message, boolean cancelable, boolean canceledOnTouchOutside, String positive, String negative, OnPositiveClickedListener onPositiveClickedListener, OnNegativeClickedListener onNegativeClickedListener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(title == null ? "" : title);
        // The message slot is left empty, and the text goes into the tv_tip view of item_dialog,
        // which becomes the dialog's body.
        builder.setMessage("");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, because the builder attaches it through setView.
        View dialogView = inflater.inflate(R.layout.item_dialog, null);
        TextView textTip = dialogView.findViewById(R.id.tv_tip);
        textTip.setText(message);
        builder.setView(dialogView);
        if (positive != null && onPositiveClickedListener != null) {
            builder.setPositiveButton(positive, onPositiveClickedListener);
        }
        if (negative != null && onNegativeClickedListener != null) {
            builder.setNegativeButton(negative, onNegativeClickedListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public static AlertDialog buildDialogSuccessView(Context context, View view, String title, String message, boolean cancelable, boolean canceledOnTouchOutside, String positive, String negative, OnPositiveClickedListener onPositiveClickedListener, OnNegativeClickedListener onNegativeClickedListener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(title == null ? "" : title);
        builder.setMessage("");
        // The caller's view becomes the body as it is.
        builder.setView(view);
        if (positive != null && onPositiveClickedListener != null) {
            builder.setPositiveButton(positive, onPositiveClickedListener);
        }
        if (negative != null && onNegativeClickedListener != null) {
            builder.setNegativeButton(negative, onNegativeClickedListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * Shows the dialog and returns the same instance, so the public wrappers can hand it back.
     */
    private static AlertDialog showDialog(AlertDialog dialog) {
        dialog.show();
        return dialog;
    }
}
