/*
 * Collects a death report form in which district, town and community are picked in turn from
 * server code lists, the death date comes from a date picker, and the name and ID number are typed
 * in. Each picked level keeps its code in its TextView's tag, and onClick passes that tag as the
 * parent code when loading the next level, so the levels have to be picked in order. goNext then
 * checks the picked fields and gathers their texts into a parameter map.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.die_persion_report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.com.solvovex.library.android.utils.http.SimpleDealListener;
import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc.base.BaseResponse;
import cn.com.solvovex.mhsc.common.CommonService;
import cn.com.solvovex.mhsc.widget.picker.helper.DatePickerHelper;
import cn.com.solvovex.mhsc.widget.picker.helper.PickerUtil;
import cn.com.solvovex.mhsc.models_taian.consultation.entity.QueryCode;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class DieReportActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.label_toolbar_center)
    TextView tvTitle;

    @BindView(R.id.tv_qs)
    TextView qs;

    @BindView(R.id.tv_xz)
    TextView xz;

    @BindView(R.id.tv_cjsq)
    TextView cjsq;

    @BindView(R.id.et_swryxm)
    EditText swryxm;

    @BindView(R.id.et_swrysfzh)
    EditText swrysfzh;

    @BindView(R.id.tv_swsj)
    TextView swsj;


    /**
     * Loads the code list under the given parent code and shows a picker over it when it holds at
     * least one entry. A null reply or an empty list shows nothing, and a failed query shows its
     * message in a dialog. The picked label becomes the field's text, and the matching entry's
     * code becomes its tag.
     */
    private void loadAndPickCode(String code, final TextView textView) {
        CommonService.queryCodes(context, code, true, new SimpleDealListener() {
            @Override
            public void onError(String msg) {
                dialogAlert(msg);
            }

            @Override
            public void onSuccess(String result) {
                QueryCode data = BaseResponse.fromJson(result, QueryCode.class);
                if (data != null) {
                    final List<QueryCode.DsBean> ds = data.getDs();
                    if (ds != null && ds.size() > 0) {
                        PickerUtil.showPicker(context, ds, new OnItemPickListener<String>() {
                            @Override
                            public void onItemPicked(int index, String label) {
                                textView.setText(label);
                                // The tag is what the next level reads as its parent code, so the
                                // picker's index has to follow the order of ds.
                                textView.setTag(ds.get(index).getCode());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Checks district, town, community and death date in that order. The first empty one raises
     * its alert and returns, so later fields are not checked. The map takes the shown labels, not
     * the codes kept in the tags, and the typed name and ID fields are not read here.
     */
    @OnClick(R.id.tv_next)
    public void goNext() {
        HashMap<String, Object> params = new HashMap<>();
        if (qs.getText() == null || qs.getText().equals("")) {
            dialogAlert("请选择市区");
            return;
        } else {
            params.put("qs", qs.getText().toString());
        }
        if (xz.getText() == null || xz.getText().equals("")) {
            dialogAlert("请选择乡镇");
            return;
        } else {
            params.put("xz", xz.getText().toString());
        }
        if (cjsq.getText() == null || cjsq.getText().equals("")) {
            dialogAlert("请选择村居社区");
            return;
        } else {
            params.put("cjsq", cjsq.getText().toString());
        }
        if (swsj.getText() == null || swsj.getText().equals("")) {
            dialogAlert("请选择死亡时间");
            return;
        } else {
            params.put("swsj", swsj.getText().toString());
        }

    }

    @Override
    public void onClick(View v) {
        // The town and community pickers first check the field before them, then list what the
        // chosen district or town holds, under its code. The date field opens a date picker
        // instead of a code list.
        switch (v.getId()) {
            case R.id.tv_qs:
                // An empty parent code asks for the top-level list.
                loadAndPickCode("", qs);
                break;
            case R.id.tv_xz:
                if (TextUtils.isEmpty(qs.getText())) {
                    dialogAlert("请先选择市区");
                    return;
                }
                loadAndPickCode((String) qs.getTag(), xz);
                break;
            case R.id.tv_cjsq:
                if (TextUtils.isEmpty(xz.getText())) {
                    dialogAlert("请先选择乡镇");
                    return;
                }
                loadAndPickCode((String) xz.getTag(), cjsq);
                break;
            case R.id.tv_swsj:
                DatePickerHelper.showDatePicker(context, swsj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_die_persion_report);
        // Binding has to follow setContentView, because the bound views are looked up in that
        // layout. tv_next gets its click through this binding rather than through the listeners
        // below.
        ButterKnife.bind(this);
        qs.setOnClickListener(this);
        xz.setOnClickListener(this);
        cjsq.setOnClickListener(this);
        swsj.setOnClickListener(this);
    }
}
