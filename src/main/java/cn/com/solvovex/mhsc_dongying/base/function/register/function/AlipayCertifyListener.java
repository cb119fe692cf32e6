/*
 * Handles the server reply to the certification request made in
 * FunctionRegister.aboutFaceCertification. On success it parses an AlipayInfoBean and starts the
 * Alipay verify SDK, whose result arrives in AlipayCertifyCallback. On error it shows the message
 * in a dialog. Both paths cast the context to BaseActivity.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.function;

import android.content.Context;

import cn.com.solvovex.library.android.utils.http.SimpleDealListener;
import cn.com.solvovex.mhsc.base.BaseResponse;
import cn.com.solvovex.mhsc.models.identify.bean.AlipayInfoBean;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;

class AlipayCertifyListener extends SimpleDealListener {
    final Context context;

    AlipayCertifyListener(FunctionRegister register, Context context) {
        this.context = context;
    }

    @Override
    public void onError(String message) {
        ((BaseActivity) context).dialogAlert(message);
    }

    @Override
    public void onSuccess(String data) {
        AlipayInfoBean alipayInfo = BaseResponse.fromJson(data, AlipayInfoBean.class);
        String bizNo = alipayInfo.getBiz_no();
        String url = alipayInfo.getUrl();
        JSONObject config = new JSONObject();
        config.put("url", url);
        // The SDK config needs two keys: the page url, and the server's biz_no passed as
        // certifyId.
        config.put("certifyId", bizNo);
        ServiceFactory.build().startService((BaseActivity) context, config,
                new AlipayCertifyCallback(this));
    }
}
