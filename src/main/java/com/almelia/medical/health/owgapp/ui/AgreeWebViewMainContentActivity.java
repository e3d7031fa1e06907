/*
 * Shows the full privacy agreement by loading the agreeContentUrl resource into a WebView with
 * JavaScript enabled. Unlike the main agreement screen it adds no JavaScript interface, so the
 * page cannot call into the activity.
 */
package com.almelia.medical.health.owgapp.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;

/**
 * 隐私协议详情页面
 */
public class AgreeWebViewMainContentActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startWithwebview();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void startWithwebview() {
        setContentView(R.layout.activity_webview_agree_content);
        webView = findViewById(R.id.webViewAgreeContent);
        WebSettings webseting = webView.getSettings();
        webseting.setJavaScriptEnabled(true);
        // Gives the WebView focus so that touches reach the page.
        webView.requestFocusFromTouch();
        webView.loadUrl(getString(R.string.agreeContentUrl));
    }
}
