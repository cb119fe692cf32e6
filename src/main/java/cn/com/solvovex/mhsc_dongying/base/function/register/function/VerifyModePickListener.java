/*
 * Last step of the mode choice. Index 0 runs aboutFaceCertification through function.register,
 * index 1 opens MobileModeActivity, and any other index does nothing. The branch goes by item
 * position, not text, so it depends on the code list's order.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.function;

import android.content.Intent;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.com.solvovex.mhsc.models_dongying.solution_hang.activity.MobileModeActivity;

class VerifyModePickListener implements OnItemPickListener<String> {
    final VerifyModeListener listener;

    VerifyModePickListener(VerifyModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemPicked(int index, String item) {
        // 第一项走人脸认证，第二项走手机验证页面
        if(index==0){
            listener.function.register.aboutFaceCertification(listener.context);
        }else if(index==1){
            listener.context.startActivity(new Intent(listener.context, MobileModeActivity.class));
        }
    }
}
