/*
 * Click handler for a password row that opens InfoActivity's keyboard dialog, with a hint built
 * from the row name.
 */
package com.valbedor.facekey.other;

import android.view.View;
import android.widget.EditText;

import com.valbedor.facekey.activity.InfoActivity;

public class PasswordClickListener implements View.OnClickListener {
    final InfoActivity activity;

    private final EditText passwordField;
    private final String hint;

    public PasswordClickListener(InfoActivity activity, EditText passwordField, String hint) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        // When clicking the password field, the password keyboard is shown
        InfoActivity.showKeyboardDialogOf(activity, passwordField, "password_item", "请输入" + hint, -1);
        // Scrolls by the full display height so that the view moves toward its end.
        activity.scrollView.scrollTo(0,activity.getWindowManager().getDefaultDisplay().getHeight());
    }
}
