package cn.com.solvovex.mhsc.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import cn.com.solvovex.weex_support.DialogUtil;

/**
 * The app's screens. context is the screen itself, for the helpers that take a Context.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context = this;

    /**
     * Tells the user something in a dialog whose one button closes it.
     */
    public void dialogAlert(String message) {
        DialogUtil.showDialog(this, "提示", message, "确定", new DialogUtil.OnPositiveClickedListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
