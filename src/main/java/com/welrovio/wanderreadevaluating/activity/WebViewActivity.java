/*
 * Shows a web page inside the app, taking its address from the webUrl extra and an optional
 * heading from webTitle, with JavaScript on and zoom off.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.BaseActivity;

/**
 * 使用WebView进行网页加载
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String webUrl;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        fitScreen();
        initData();
    }

    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);

    }

    private void fitScreen() {
        smg.LinearLayoutParams(webView,0,0,60,0,0,0);
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            webUrl = intent.getStringExtra("webUrl");
            title = intent.getStringExtra("webTitle");
        }
        // Without a webTitle extra the title view is not touched here.
        if(title != null){
            txtTitle.setText(title);
        }
        WebSettings webSettings = webView.getSettings();
        // 启用 JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 禁用缩放
        webSettings.setSupportZoom(false);
        // Loading each requested URL into the same view and returning true keeps followed links
        // inside this WebView instead of passing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 加载网页
        webView.loadUrl(webUrl);
    }
}
