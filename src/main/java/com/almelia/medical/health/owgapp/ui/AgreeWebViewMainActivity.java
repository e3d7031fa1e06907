/*
 * Shows the privacy agreement page in a WebView and lets the page's script drive the app through
 * methods exposed under the name callret. The page can open the detail page, or accept, which
 * saves the first-run flag as false and moves to MainActivity. It can also refuse, which just
 * closes this screen.
 */
package com.almelia.medical.health.owgapp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.almelia.medical.health.owgapp.MainActivity;
import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;

/**
 * 隐私协议页面
 */
public class AgreeWebViewMainActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startWithwebview();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void startWithwebview() {
        setContentView(R.layout.activity_webview_agree);
        webView = findViewById(R.id.webViewAgree);

        WebSettings webseting = webView.getSettings();
        webseting.setJavaScriptEnabled(true);//启用WebVeiw所展示页面的javascript脚本功能
        // Page script calls tzContent, btnAgree and btnRefuse on callret, and only methods marked
        // @JavascriptInterface are reachable.
        webView.addJavascriptInterface(this, "callret");//向WebVeiw内部注入当前Activity对象，callret为页面中使用的标识
        webView.requestFocusFromTouch();//指定支持页面中触屏事件
        webView.loadUrl(getString(R.string.agreeMainUrl));
    }
    
    @JavascriptInterface
    public void  tzContent(){
        Intent intent = new Intent(this, AgreeWebViewMainContentActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void btnAgree (){
        // The flag is saved before MainActivity starts.
        setGuided();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the agreement screen from the back stack, so Back from MainActivity
        // does not return here.
        finish();
    }

    @JavascriptInterface
    public void btnRefuse (){
        // Refusing writes no preference, so isFirstIn keeps whatever value it had.
        finish();
    }

    /**
     * 取消引导
     */
    private void setGuided() {
        // The same file name and key must be used wherever the first-run flag is read, and apply
        // writes in the background without blocking.
        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.apply();
    }
}
