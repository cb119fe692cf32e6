/*
 * Builds a plain list dialog from QueryCode rows. Each row's content becomes one item, and a tap
 * reports that item's position and text to the picker listener.
 */
package cn.com.solvovex.mhsc.widget.picker.single;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.com.solvovex.mhsc.models_taian.consultation.entity.QueryCode;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.util.List;

public class PickerDialogHelper {

    /**
     * Offers the rows' labels in a dialog; the one picked goes to the listener with its index.
     */
    public static void showPicker(BaseActivity activity, String title, List<QueryCode.DsBean> ds, final OnItemPickListener<String> listener) {
        // labels keeps the order of ds, so the index the dialog reports is also the row's index in
        // ds; an empty ds gives a dialog with no items.
        final String[] labels = new String[ds.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ds.get(i).getContent();
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemPicked(which, labels[which]);
            }
        }).show();
    }
}
