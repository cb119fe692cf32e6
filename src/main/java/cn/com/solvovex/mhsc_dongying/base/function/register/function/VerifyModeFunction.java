/*
 * Entry 3705F02013: a click requests the "RZFS" code list and passes the reply to
 * VerifyModeListener, which offers the verification modes. It keeps the FunctionRegister so a
 * later pick can reach aboutFaceCertification. The context must be a BaseActivity.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.function;

import android.content.Context;
import android.view.View;

import cn.com.solvovex.mhsc.base.function.AbsFunction;
import cn.com.solvovex.mhsc.common.CommonService;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

class VerifyModeFunction extends AbsFunction {
    final FunctionRegister register;

    VerifyModeFunction(FunctionRegister register, String name, String code, boolean isWeex, int iconId, int weexIconId) {
        super(name, code, isWeex, iconId, weexIconId);
        this.register = register;
    }

    @Override
    public void onClick(View view, Context context) {
        CommonService.queryCodeList((BaseActivity) context, "RZFS", true, new VerifyModeListener(this, context));
    }
}
