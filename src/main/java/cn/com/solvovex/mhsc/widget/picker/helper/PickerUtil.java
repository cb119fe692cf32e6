/*
 * Lets a caller that holds only a Context open the single-choice picker over QueryCode rows.
 */
package cn.com.solvovex.mhsc.widget.picker.helper;

import android.content.Context;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.com.solvovex.mhsc.models_taian.consultation.entity.QueryCode;
import cn.com.solvovex.mhsc.utils.activity.ActivityUtils;
import cn.com.solvovex.mhsc.widget.picker.single.PickerDialogHelper;

import java.util.List;

public class PickerUtil {

    public static void showPicker(Context context, List<QueryCode.DsBean> ds, OnItemPickListener<String> listener) {
        // findActivity turns the context into the BaseActivity the dialog is built on, and the
        // null title leaves the dialog without one.
        PickerDialogHelper.showPicker(ActivityUtils.findActivity(context), null, ds, listener);
    }
}
