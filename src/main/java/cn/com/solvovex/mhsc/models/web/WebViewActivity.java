/*
 * Shows a web page with an optional title bar above it. onCreate builds the whole layout in code:
 * a TextView filled from the "title" extra, stacked over a WebView that loads the "url" extra.
 */
package cn.com.solvovex.mhsc.models.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

/**
 * A web page: the WebView loads the extra "url" (the pages it links to open in it too), under the
 * title "title" when "needTitle".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextAppearance(android.R.style.TextAppearance_Large);
        title.setPadding(32, 24, 32, 24);
        title.setBackgroundResource(R.color.mhsc_primary);
        title.setTextColor(0xFFFFFFFF);
        // GONE rather than INVISIBLE, so a hidden title takes no space and the page starts at the
        // top of the screen.
        title.setVisibility(getIntent().getBooleanExtra("needTitle", false) ? View.VISIBLE : View.GONE);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(title);
        // With MATCH_PARENT height in a vertical LinearLayout, the WebView takes all the height
        // the title leaves.
        page.addView(web, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(page);
    }
}
