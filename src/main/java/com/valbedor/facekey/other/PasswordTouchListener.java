/*
 * Touch handler that opens the password keyboard dialog and scrolls the info screen by the display
 * height.
 */
package com.valbedor.facekey.other;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.valbedor.facekey.activity.InfoActivity;

public class PasswordTouchListener implements View.OnTouchListener {
    final InfoActivity activity;

    private final EditText passwordField;
    private final String hint;

    public PasswordTouchListener(InfoActivity activity, EditText passwordField, String hint) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.hint = hint;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        InfoActivity.showKeyboardDialogOf(activity, passwordField, "password_item", "请输入" + hint, -1);
        activity.scrollView.scrollTo(0,activity.getWindowManager().getDefaultDisplay().getHeight());
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        // Because this runs for each touch event, one tap calls showKeyboardDialogOf more than
        // once.
        return false;
    }
}
