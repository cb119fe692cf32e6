/*
 * Searches diseases page by page for the keyword in etSearch and shows the rows, each a map of
 * jbbm and jbmc, through a list adapter inside a pull-to-refresh layout. pageIndex, lastKeyword
 * and items are shared by every request and its callback. Refresh and each text change reset to
 * page 1 and clear the list, load-more asks for the next page, and an accepted reply appends its
 * rows and advances the page. A reply whose keyword no longer matches the latest request is
 * ignored, so results for different keywords do not mix.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.disease_search.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.library.android.views.multistatelayout.AutoStateLayout;
import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc.model.Response;
import cn.com.solvovex.mhsc.models_zaozhuang.ZZSearchBaseActivity;
import cn.com.solvovex.mhsc.models_zaozhuang.disease_search.adapter.DiseaseAdapter;
import cn.com.solvovex.mhsc.models_zaozhuang.query.service.DiseaseService;
import cn.com.solvovex.mhsc.utils.ResponseHelper;
import cn.com.solvovex.mhsc.view.customview.ElasticLayout;
import cn.com.solvovex.mhsc.view.customview.FakeToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseSearchActivity extends ZZSearchBaseActivity implements ElasticLayout.RefreshListener, TextWatcher {
    @BindView(R.id.tv_toolbar_left)
    TextView tvToolbarLeft;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txt_city)
    TextView txtCity;
    @BindView(R.id.llayout_city)
    LinearLayout llayoutCity;
    @BindView(R.id.label_toolbar_center)
    TextView labelToolbarCenter;
    @BindView(R.id.iv_toolbar_news)
    ImageView ivToolbarNews;
    @BindView(R.id.tv_toolbar_right)
    TextView tvToolbarRight;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.toolbar)
    FakeToolbar toolbar;
    @BindView(R.id.rl_toobar)
    RelativeLayout rlToobar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_state)
    AutoStateLayout layoutState;
    @BindView(R.id.el_refresh)
    ElasticLayout elRefresh;

    /**
     * Number of the page to request next, counting from 1. It advances only when a reply is
     * accepted.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String lastKeyword;
    private DiseaseService diseaseQuery;
    private DiseaseAdapter adapter;
    /**
     * Rows of all accepted pages for the current keyword, in the order they arrived.
     */
    private List<Map<String, String>> items;

    /**
     * Reads the current text as the keyword and requests page pageIndex. All result handling
     * happens in the callback.
     */
    private void searchDiseases() {
        lastKeyword = etSearch.getText().toString();
        // Frozen for this request so the reply can be matched against lastKeyword, which later
        // calls overwrite.
        final String keyword = lastKeyword;
        diseaseQuery.query(lastKeyword, false, pageIndex, pageSize, new ResponseHelper.ResponseCallback() {

            @Override
            public void onCancel() {
                // Cancel and error leave pageIndex unchanged, so the retry asks for the same page
                // again.
                elRefresh.finishRefresh();
                layoutState.showCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchDiseases();
                    }
                });
            }

            @Override
            public void onError(Response response) {
                elRefresh.finishRefresh();
                layoutState.showError(response.getErrorText(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchDiseases();
                    }
                });
            }

            @Override
            public void onSuccess(Response response, String json) {
                // A reply for a keyword typed over since is dropped: the list and page belong to
                // the current keyword.
                if (!keyword.equals(lastKeyword)) {
                    return;
                }
                elRefresh.finishRefresh();
                // Advanced before parsing. The parse-error retry below steps it back.
                pageIndex++;
                // Remembers where this page's rows start, so a failed parse can remove only those
                // rows.
                int rowsBefore = items.size();
                try {
                    JSONObject reply = new JSONObject(json);
                    JSONArray jsonArray = reply.getJSONArray("ds");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // a full page means more results may follow
                        if (jsonArray.length() == pageSize) {
                            // With pageSize 10, a page of 10 rows sets mode 3 and a page of 7 rows
                            // sets mode 1. An empty page leaves the mode as it was.
                            elRefresh.setRefreshMode(3);
                        } else {
                            elRefresh.setRefreshMode(1);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which leads to
                            // the error state below. Rows already added in this loop are taken
                            // out there, so the retry does not add them twice.
                            String jbbm = jsonObject.getString("jbbm");
                            String jbmc = jsonObject.getString("jbmc");
                            Map<String, String> item = new HashMap<>();
                            item.put("jbbm", jbbm);
                            item.put("jbmc", jbmc);
                            items.add(item);
                        }
                    }
                    // Judged on the whole list, so an empty later page still shows the rows of
                    // earlier pages.
                    if (items.size() > 0) {
                        layoutState.showContent();
                    } else {
                        layoutState.showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    items.subList(rowsBefore, items.size()).clear();
                    layoutState.showError("系统异常", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For example, page 2 failed to parse after pageIndex became 3, so it
                            // goes back to 2 and the same page is asked for again.
                            pageIndex--;
                            searchDiseases();
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_list);
        ButterKnife.bind(this);
        // The code extra is used only by the help link, which passes it to goRelatedGuides.
        String title = getIntent().getStringExtra("title");
        final String code = getIntent().getStringExtra("code");
        labelToolbarCenter.setText(title);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRelatedGuides(code);
            }
        });
        diseaseQuery = new DiseaseService(this);

        rvList.setVisibility(View.GONE);
        elRefresh.setRefreshMode(0);
        items = new ArrayList<>();
        adapter = new DiseaseAdapter(items);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Page 1 with an empty list is the starting state that refresh and text changes return to.
        pageIndex = 1;
        searchDiseases();
        elRefresh.setRefreshListener(this);
        etSearch.addTextChangedListener(this);
    }

    /**
     * Asks for pageIndex as last advanced. A text change in between has already reset it to 1.
     */
    @Override
    public void onLoadMore() {
        searchDiseases();
    }

    /**
     * Clearing and notifying before the request empties the list on screen while page 1 loads.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        searchDiseases();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit starts a new search from page 1. Replies still pending for older text are dropped
     * by the keyword check.
     */
    @Override
    public void afterTextChanged(Editable s) {
        pageIndex = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        searchDiseases();
    }
}
