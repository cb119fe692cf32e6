/*
 * Wires DieReportActivity's fields to views in the given layout by id, and routes clicks on
 * tv_next to goNext through a debouncing listener. unbind undoes both and can run only once per
 * binding.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.die_persion_report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.mhsc.R;

public class DieReportActivity_ViewBinding implements Unbinder {
    private DieReportActivity target;

    /**
     * Kept so that unbind can detach the click listener after the activity's fields are cleared.
     */
    private View nextView;

    @UiThread
    public DieReportActivity_ViewBinding(final DieReportActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.label_toolbar_center, "field 'tvTitle'", TextView.class);
        target.qs = Utils.findRequiredViewAsType(source, R.id.tv_qs, "field 'qs'", TextView.class);
        target.xz = Utils.findRequiredViewAsType(source, R.id.tv_xz, "field 'xz'", TextView.class);
        target.cjsq = Utils.findRequiredViewAsType(source, R.id.tv_cjsq, "field 'cjsq'", TextView.class);
        target.swryxm = Utils.findRequiredViewAsType(source, R.id.et_swryxm, "field 'swryxm'", EditText.class);
        target.swrysfzh = Utils.findRequiredViewAsType(source, R.id.et_swrysfzh, "field 'swrysfzh'", EditText.class);
        target.swsj = Utils.findRequiredViewAsType(source, R.id.tv_swsj, "field 'swsj'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'goNext'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DieReportActivity target = this.target;
        // A second unbind throws instead of running on fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.qs = null;
        target.xz = null;
        target.cjsq = null;
        target.swryxm = null;
        target.swrysfzh = null;
        target.swsj = null;

        // Detaching the listener stops a later click from calling goNext on an activity whose
        // views are now null.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
