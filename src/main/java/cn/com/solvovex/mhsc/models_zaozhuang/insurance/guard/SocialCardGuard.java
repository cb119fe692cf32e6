/*
 * Gates a feature behind social card binding. It runs the given action directly unless the app is
 * the zaoZhuang flavor and the session has no bound card. In that case it uses a dialog on the
 * activity found from the context to ask whether to go and bind the card.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.insurance.guard;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.solvovex.weex_support.DialogUtil;
import cn.com.solvovex.mhsc.global.AppSession;
import cn.com.solvovex.mhsc.global.Flavor;
import cn.com.solvovex.mhsc.models_zaozhuang.insurance.SocialCardBinder;
import cn.com.solvovex.mhsc.utils.activity.ActivityUtils;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

public class SocialCardGuard {

    public static void requireSocialCardBinding(Context context, final Runnable runnable) {
        if (Flavor.zaoZhuang.match() && !AppSession.getInstance().isSocialCardBound()) {
            final BaseActivity activity = ActivityUtils.findActivity(context);
            // If no activity is found, nothing happens. In the dialog neither button runs the
            // action, and the positive one starts the card binder.
            if (activity != null) {
                DialogUtil.showDialog(activity, "提示", "使用本功能需要先绑定社保卡，是否前去绑定？", "前往绑定", "暂不绑定",
                        new DialogUtil.OnPositiveClickedListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new SocialCardBinder(activity).start("社保卡绑定");
                            }
                        }, new DialogUtil.OnNegativeClickedListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        } else {
            runnable.run();
        }
    }


}
