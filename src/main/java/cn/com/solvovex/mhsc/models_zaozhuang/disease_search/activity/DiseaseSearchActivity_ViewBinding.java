/*
 * Assigns each view field of DiseaseSearchActivity from the given source view by id, checking its
 * type, and clears them all in unbind. Unlike the death report binding, no click listeners are
 * attached here; the activity sets its own in onCreate. The target reference is the only state,
 * and unbind nulls it first, so a second call throws. Fields and ids are paired one to one, so a
 * field added to the activity needs a line both in the constructor and in unbind.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.disease_search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.library.android.views.multistatelayout.AutoStateLayout;
import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc.view.customview.ElasticLayout;
import cn.com.solvovex.mhsc.view.customview.FakeToolbar;

public class DiseaseSearchActivity_ViewBinding implements Unbinder {
    private DiseaseSearchActivity target;

    /**
     * Runs on the UI thread after the layout holding these ids has been inflated into source. A
     * missing id or a wrong view type throws, and the error names the field.
     */
    @UiThread
    public DiseaseSearchActivity_ViewBinding(DiseaseSearchActivity target, View source) {
        this.target = target;

        target.tvToolbarLeft = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_left, "field 'tvToolbarLeft'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.txtCity = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txtCity'", TextView.class);
        target.llayoutCity = Utils.findRequiredViewAsType(source, R.id.llayout_city, "field 'llayoutCity'", LinearLayout.class);
        target.labelToolbarCenter = Utils.findRequiredViewAsType(source, R.id.label_toolbar_center, "field 'labelToolbarCenter'", TextView.class);
        target.ivToolbarNews = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_news, "field 'ivToolbarNews'", ImageView.class);
        target.tvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'tvToolbarRight'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FakeToolbar.class);
        target.rlToobar = Utils.findRequiredViewAsType(source, R.id.rl_toobar, "field 'rlToobar'", RelativeLayout.class);
        // etSearch is the field whose text changes drive the activity's searches.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.layoutState = Utils.findRequiredViewAsType(source, R.id.layout_state, "field 'layoutState'", AutoStateLayout.class);
        // The quoted description is used only in the error raised when the lookup fails.
        target.elRefresh = Utils.findRequiredViewAsType(source, R.id.el_refresh, "field 'elRefresh'", ElasticLayout.class);
    }

    /**
     * Nulls the target before the fields, so a call on an already cleared binding fails at the
     * check rather than partway through.
     */
    @Override
    @CallSuper
    public void unbind() {
        DiseaseSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, in the same order.
        target.tvToolbarLeft = null;
        target.ivBack = null;
        target.txtCity = null;
        target.llayoutCity = null;
        target.labelToolbarCenter = null;
        target.ivToolbarNews = null;
        target.tvToolbarRight = null;
        target.tvCancel = null;
        target.toolbar = null;
        target.rlToobar = null;
        target.etSearch = null;
        target.ivSearch = null;
        target.tvHelp = null;
        target.rvList = null;
        target.layoutState = null;
        target.elRefresh = null;
    }
}
