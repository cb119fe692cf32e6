/*
 * Lets the user pick a social-security-card making method. onCreate binds the views, then
 * loadCardTypes fetches the ZKFS code list and writes each row's content as a button label and its
 * code as the button tag. A click hands the tag to handleCardType: PLZK starts the batch helper,
 * and JSZK fetches a template by that code and shows it in a dialog whose positive button opens
 * the instant-card outlet list. Clicks only do something once the list has loaded, because the
 * tags are set in that callback.
 */
package cn.com.solvovex.mhsc_dongying.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.weex_support.DialogUtil;
import cn.com.solvovex.library.android.utils.http.SimpleDealListener;
import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc.common.CommonService;
import cn.com.solvovex.mhsc.logic.card.BatchCardHelper;
import cn.com.solvovex.mhsc.models_zaozhuang.map.activity.MechanismListActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;

import java.util.ArrayList;

public class ApplayCardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.label_toolbar_center)
    TextView tvTitle;

    @BindView(R.id.btn_jszk)
    Button btn_jszk;

    @BindView(R.id.btn_plzk)
    Button btn_plzk;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jszk:
                // Before the code list loads the tag is null, and String.valueOf turns it into the
                // text "null", which handleCardType ignores.
                handleCardType(String.valueOf(v.getTag()));
                break;
            case R.id.btn_plzk:
                handleCardType(String.valueOf(v.getTag()));
                break;
            default:
                break;
        }
    }

    public void handleCardType(String cardType) {
        // Routing follows the tag, not the button, so whichever button carries PLZK or JSZK from
        // the server decides the action; any other code does nothing.
        switch (cardType) {
            case "PLZK":
                new BatchCardHelper(context).start();
                break;
            case "JSZK":
                showCardTip(cardType);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_card_select);
        // Binding must happen before any use of the fields below, which stay null until then.
        ButterKnife.bind(this);
        tvTitle.setText("社保卡信息采集");

        btn_jszk.setOnClickListener(this);
        btn_plzk.setOnClickListener(this);

        loadCardTypes();
    }

    public void loadCardTypes() {
        CommonService.queryCodeList(this, "ZKFS", true, new SimpleDealListener() {
            @Override
            public void onError(String err) {
                // The message is a failed-to-load-card-methods prefix followed by the error text.
                dialogAlert("获取制卡方式列表失败:" + err);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    DataObject out = DataObject.parseJSON(json);
                    ArrayList datas = out.getDataStore("ds");

                    // Relies on list order: row 1 feeds btn_plzk and row 0 feeds btn_jszk, so the
                    // list needs at least two rows; a shorter list or a row without its fields is
                    // shown as a failed load.
                    btn_plzk.setText(((DataObject) datas.get(1)).getString("content"));
                    btn_plzk.setTag(((DataObject) datas.get(1)).getString("code"));
                    btn_jszk.setText(((DataObject) datas.get(0)).getString("content"));
                    btn_jszk.setTag(((DataObject) datas.get(0)).getString("code"));

                } catch (AppException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    onError("系统异常");
                }
            }
        });
    }

    public void showCardTip(String cardType) {
        // The card code doubles as the template key; the response's mbnr field holds the text
        // shown in the dialog.
        CommonService.queryTemplate(this, cardType, false, new SimpleDealListener() {
            @Override
            public void onError(String err) {
                dialogAlert(err);
            }

            @Override
            public void onSuccess(String json) {
                DataObject out = null;
                try {
                    out = DataObject.parseJSON(json);
                } catch (AppException e) {
                    e.printStackTrace();
                    onError("系统异常");
                    return;
                }

                String mbnr = null;
                try {
                    mbnr = out.getString("mbnr");
                } catch (AppException e) {
                    e.printStackTrace();
                    onError("系统异常");
                    return;
                }

                //替换模板中的 <br/> <holder/>
                String content = mbnr.replace("<holder/>", "　").replace("<br/>", "\n");

                // For a template "a<holder/>b<br/>c" the dialog text is "a", a full-width space,
                // "b", a line break, then "c".
                DialogUtil.showDialog(ApplayCardActivity.this, "提示", content, "查看网点", "取消", new DialogUtil.OnPositiveClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // Uses the inherited context field to open the outlet list with a fixed
                        // title, query name and help code.
                        intent.setClass(context, MechanismListActivity.class);
                        intent.putExtra("title", "即时制卡网点");
                        intent.putExtra("url", "queryBankOutletsList");
                        intent.putExtra("code", "HELP_JSZKYHWDCX");
                        intent.putExtra("select", true);
                        context.startActivity(intent);
                    }
                }, new DialogUtil.OnNegativeClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
