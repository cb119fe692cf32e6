package com.symetor.companybank.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given as extra "url". However it closes, back key included, it answers RESULT_OK
 * with extra "PARAMS": the query of the last page it showed ("" if none).
 */
public class CcbWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                answer(url);
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(MainBankActivity.FEILD_URL);
        answer(url);
        webView.loadUrl(url);
    }

    private void answer(String url) {
        String params = Uri.parse(url).getQuery();
        setResult(RESULT_OK, new Intent().putExtra("PARAMS", params == null ? "" : params));
    }
}
