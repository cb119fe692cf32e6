/*
 * Second step of the 3705F02013 flow. On success it parses the reply as a QueryCode and shows a
 * single-choice picker filled from its ds list; the choice goes to VerifyModePickListener. On
 * error it shows the message in a dialog. It holds the function and the context so the pick can
 * reach the register.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.function;

import android.content.Context;

import cn.com.solvovex.library.android.utils.http.SimpleDealListener;
import cn.com.solvovex.mhsc.base.BaseResponse;
import cn.com.solvovex.mhsc.models_taian.consultation.entity.QueryCode;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc.widget.picker.single.PickerDialogHelper;

class VerifyModeListener extends SimpleDealListener {
    final VerifyModeFunction function;
    final Context context;

    VerifyModeListener(VerifyModeFunction function, Context context) {
        this.function = function;
        this.context = context;
    }

    @Override
    public void onError(String message) {
        ((BaseActivity) context).dialogAlert(message);
    }

    @Override
    public void onSuccess(String data) {
        QueryCode queryCode = BaseResponse.fromJson(data, QueryCode.class);
        PickerDialogHelper.showPicker((BaseActivity) context, "请选择实名验证方式", queryCode.getDs(), new VerifyModePickListener(this));
    }
}
