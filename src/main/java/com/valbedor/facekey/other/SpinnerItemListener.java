/*
 * Stores the value behind the selected spinner entry in InfoActivity.paramValues, keyed by the
 * row's text_item label, which is read once in the constructor.
 */
package com.valbedor.facekey.other;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valbedor.facekey.activity.InfoActivity;

import lib.core.base.util.Logger;
import lib.core.base.util.UiHelper;

import java.util.Map;

public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final InfoActivity activity;

    private final Map itemMap;
    private final String[] itemKeys;

    View itemView;
    TextView textView;
    String itemName;

    public SpinnerItemListener(InfoActivity activity, Spinner spinner, Map map, String[]keys) {
        this.activity = activity;
        this.itemMap=map;
        this.itemKeys=keys;

        itemView = (View) spinner.getParent();
        textView = (TextView) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "text_item"));
        itemName = textView.getText().toString().trim();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes itemKeys, so the keys must follow the adapter's order. For example,
        // position 1 with keys {A, B} looks up B in itemMap. A key that is absent from the map
        // stores null.
        String itemValue = (String)itemMap.get(itemKeys[position]);
        activity.paramValues.put(itemName, itemValue);
        Logger.d("spinner条目[" + itemName + ":" + itemValue + "]");
    }

    /**
     * Leaves the last stored value in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
