/*
 * Handles the result of the Alipay verification SDK that AlipayCertifyListener starts. A
 * resultStatus of "9000" opens SiCardInfoActivity with BUSINESS_TYPE 200; any other value shows a
 * failure toast. The listener's context starts the activity.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.function;

import android.content.Intent;

import cn.com.solvovex.mhsc.models.si_card.activity.SiCardInfoActivity;
import cn.com.solvovex.mhsc.utils.ToastUtil;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.Map;

class AlipayCertifyCallback implements ICallback {
    final AlipayCertifyListener listener;

    AlipayCertifyCallback(AlipayCertifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Map<String, String> response) {
        //返回码为9000，代表认证成功
        String resultStatus = response.get("resultStatus");
        // The literal is on the left of equals, so a missing resultStatus key (null) takes the
        // failure branch instead of throwing.
        if ("9000".equals(resultStatus)) {
            Intent jg_intent = new Intent(listener.context, SiCardInfoActivity.class);
            jg_intent.putExtra("BUSINESS_TYPE", 200);
            jg_intent.putExtra("title", "社保卡解挂");
            listener.context.startActivity(jg_intent);
        } else {
            //返回码不为9000，代表认证失败，具体原因参考返回结果。
            ToastUtil.showToast("认证失败");
        }
    }
}
