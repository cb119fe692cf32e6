/*
 * ButterKnife binding for ApplayCardActivity: the constructor looks up three required views in the
 * given root by id and assigns them to the activity's fields, and unbind nulls them again.
 */
package cn.com.solvovex.mhsc_dongying.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.mhsc.R;

public class ApplayCardActivity_ViewBinding implements Unbinder {
    private ApplayCardActivity target;

    @UiThread
    public ApplayCardActivity_ViewBinding(ApplayCardActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is of another type; the quoted field name is
        // used in that error message.
        target.btn_jszk = Utils.findRequiredViewAsType(source, R.id.btn_jszk, "field 'btn_jszk'", Button.class);
        target.btn_plzk = Utils.findRequiredViewAsType(source, R.id.btn_plzk, "field 'btn_plzk'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.label_toolbar_center, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplayCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call fail with the exception above.
        this.target = null;

        target.btn_jszk = null;
        target.btn_plzk = null;
        target.tvTitle = null;
    }
}
