/*
 * Loads the science article list page in a WebView, adding ?lang=zh or ?lang=en to scienceMainUrl,
 * and exposes this activity to page script as callret. When the page calls tzContent with an
 * article id, it opens EpidemicWebViewContentActivity and passes that id as the scienceid extra.
 */
package com.almelia.medical.health.owgapp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;
import com.almelia.medical.health.owgapp.util.I18nUtil;

import java.util.Locale;

/**
 * scienceWebview页面
 */
public class EpidemicWebViewActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startWithwebview();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void startWithwebview() {
        setContentView(R.layout.activity_webview_epidemic);
        webView = findViewById(R.id.webViewScience);

        WebSettings webseting = webView.getSettings();
        webseting.setJavaScriptEnabled(true);//启用WebVeiw所展示页面的javascript脚本功能
        webView.addJavascriptInterface(this, "callret");//向WebVeiw内部注入当前Activity对象
        webView.requestFocusFromTouch();//指定支持页面中触屏事件
        StringBuffer strLan = new StringBuffer();
        // equals is used, so only a locale equal to Locale.CHINA (zh_CN) picks zh; every other
        // locale, including other Chinese regions, gets en.
        if(I18nUtil.getLocale(this).equals(Locale.CHINA)){
            strLan.append("?lang=").append("zh");
        }else{
            strLan.append("?lang=").append("en") ;
        }

        // The query is added straight after the resource URL, so a base ending in /list becomes
        // /list?lang=en.
        webView.loadUrl(getString(R.string.scienceMainUrl)+strLan);
    }
    
    @JavascriptInterface
    public void  tzContent(String scienceId){
        Intent intent = new Intent(this, EpidemicWebViewContentActivity.class);
        // The key scienceid must match the one the detail activity reads.
        intent.putExtra("scienceid", scienceId);
        startActivity(intent);
    }
}
