/*
 * Shows the web page whose address comes in the "url" intent extra, in a CustomWebView with
 * JavaScript and DOM storage turned on. MainActivity opens it to show the agreement page. initData
 * relies on webView having already been found and configured in initView.
 */
package com.garsavia.richeng.ui;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.quaviren.founction.base.BaseActivity;
import com.garsavia.richeng.R;
import com.garsavia.richeng.widget.CustomWebView;

public class CommonWebViewActivity extends BaseActivity {

    private CustomWebView webView;

    /**
     * 配置WebSettings
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        // 设置是否支持DomStorage.
        settings.setDomStorageEnabled(true);
        //设置是否支持JavaScript
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the extra, no page is loaded and no clients are attached, so the screen stays
        // blank.
        if (intent.hasExtra("url")) {
            String url = intent.getStringExtra("url");
            webView.loadUrl(url);
            webView.setWebChromeClient(new WebChromeClient());
            // With a plain WebViewClient set, links followed inside the page load in this view
            // instead of being handed to another app.
            webView.setWebViewClient(new WebViewClient());
        }
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webview);
        initWebSettings();
    }
}
