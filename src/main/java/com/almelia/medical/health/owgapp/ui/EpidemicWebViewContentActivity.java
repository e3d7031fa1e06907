/*
 * Loads one science article in a WebView. It reads the scienceid extra, adds lang and id query
 * parameters to scienceContentUrl, and loads the result with JavaScript enabled. It exposes no
 * object to the page.
 */
package com.almelia.medical.health.owgapp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;
import com.almelia.medical.health.owgapp.util.I18nUtil;

import java.util.Locale;

/**
 * 科普详情页面
 */
public class EpidemicWebViewContentActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startWithwebview();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void startWithwebview() {
        Intent intent = getIntent();
        // If the extra is missing this is null, and StringBuffer.append then writes the text
        // "null", giving "&id=null" in the URL.
        String scienceId = intent.getStringExtra("scienceid");
        setContentView(R.layout.activity_webview_epidemic_content);
        webView = findViewById(R.id.webViewScienceContent);

        WebSettings webseting = webView.getSettings();
        webseting.setJavaScriptEnabled(true);//启用WebVeiw所展示页面的javascript脚本功能
        webView.requestFocusFromTouch();//指定支持页面中触屏事件

        StringBuffer strLan = new StringBuffer();
        // As on the list screen, only a locale equal to Locale.CHINA gets zh, and everything else
        // gets en.
        if(I18nUtil.getLocale(this).equals(Locale.CHINA)){
            strLan.append("?lang=").append("zh");
        }else{
            strLan.append("?lang=").append("en") ;
        }
        // For example, a Chinese locale and id 12 give "?lang=zh&id=12" after the base URL.
        strLan.append("&id=").append(scienceId);
        webView.loadUrl(getString(R.string.scienceContentUrl)+strLan);
    }

}
