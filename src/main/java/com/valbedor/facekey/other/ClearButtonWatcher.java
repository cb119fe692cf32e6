/*
 * Text watcher for the secure keyboard dialog that shows the owner's closeButton only while the
 * watched text is not empty.
 */
package com.valbedor.facekey.other;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonWatcher
        implements TextWatcher {

    final SecureKeyboardDialog owner;

    ClearButtonWatcher(SecureKeyboardDialog secureKeyboardDialog) {
        super();
        this.owner = secureKeyboardDialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // The check runs on every edit. When the last character is deleted, the text is "" and the
        // button is hidden; typing one character shows it again.
        if (s.toString().equals("")) {
            this.owner.closeButton.setVisibility(View.GONE);
            return;
        }
        this.owner.closeButton.setVisibility(View.VISIBLE);
    }
}
