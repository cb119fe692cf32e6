/*
 * Keeps InfoActivity.paramValues in step with one EditText, keyed by the label of its row.
 */
package com.valbedor.facekey.other;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valbedor.facekey.activity.InfoActivity;

import lib.core.base.util.Logger;
import lib.core.base.util.UiHelper;

public class EditTextItemWatcher implements TextWatcher {
    final InfoActivity activity;

    private final EditText editText;

    View itemView;
    TextView textView;
    String itemName;

    public EditTextItemWatcher(InfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;

        // The key is read once, from the text_item TextView in the EditText's parent. The label
        // must be set before this watcher is built, and later changes to it are ignored. Two rows
        // with the same label share one key.
        itemView = (View) editText.getParent();
        textView = (TextView) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "text_item"));
        itemName = textView.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole trimmed field rather than s, so clearing it stores an empty string.
        String value = editText.getText().toString().trim();
        activity.paramValues.put(itemName, value);
        Logger.d("edittext条目[" + itemName + ":" + value + "]");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
