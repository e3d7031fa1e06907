/*
 * Shows web pages in a WebView, starting at a home URL with a lang parameter added, and exposes
 * this fragment to page script under the name "os" so a page can ask for a reload or a WeChat
 * share. OwgWebViewClient posts messages to webViewHandler, which tracks the URL being loaded,
 * shows the error page on error or timeout, and reloads on request. reload() goes through that
 * handler rather than touching the WebView, because script-interface methods run on a WebView
 * background thread. onAttach must run before onViewCreated: it sets activity and the fallback
 * homeUrl that onViewCreated reads, and registers the back-navigation listener with MainActivity.
 */
package com.almelia.medical.health.owgapp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.almelia.medical.health.owgapp.MainActivity;
import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.domain.Constants;
import com.almelia.medical.health.owgapp.plugin.OwgMessage;
import com.almelia.medical.health.owgapp.plugin.OwgWebViewClient;
import com.almelia.medical.health.owgapp.util.I18nUtil;
import com.almelia.medical.health.owgapp.util.NetUtil;
import com.almelia.medical.health.owgapp.util.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment {
    /**
     * Set in onAttach from getActivity() and used as the Context for toasts, the WeChat API, the
     * locale lookup and the network check.
     */
    private MainActivity activity;

    private WebView webView;
    /**
     * URL of a page that began loading but has not finished; set on MESSAGE_LOADING and cleared on
     * MESSAGE_LOADED, so reloadPage retries that page when it is non-null and otherwise reloads
     * the current one.
     */
    private String lastUrl = null;
    private final Handler webViewHandler = new Handler(message -> {
        // Messages can arrive after the fragment is detached; they are dropped then, because
        // getString and the views need an attached fragment.
        if (!isAdded()) return true;
        if (message.what == OwgMessage.MESSAGE_TIMEOUT) {
            // Progress below 100 means the page has not finished, so loading is stopped and the
            // error page shown; a page that finished in time is left alone.
            if (webView.getProgress() < 100) {
                webView.stopLoading();
                showErrorPage();
            }
            return true;
        } else if (message.what == OwgMessage.MESSAGE_RELOAD) {
            reloadPage();
        } else if (message.what == OwgMessage.MESSAGE_ERROR) {
            showErrorPage();
        } else if (message.what == OwgMessage.MESSAGE_LOADING) {
            lastUrl = webView.getUrl();
        } else if (message.what == OwgMessage.MESSAGE_LOADED) {
            lastUrl = null;
        }
        return false;
    });

    // 分享到微信所用的变量
    private IWXAPI api;
    /**
     * Side length in pixels of the square default thumbnail.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Comes from the constructor or, if still null in onAttach, from the firstUrl resource;
     * onViewCreated appends the lang parameter before loading it.
     */
    private String homeUrl;

    /** For the system, which recreates the fragment with this; onAttach then takes firstUrl. */
    public WebViewFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public WebViewFragment(String homeUrl) {
        super();
        this.homeUrl = homeUrl;
    }

    private void reloadPage() {
        if (lastUrl != null) webView.loadUrl(lastUrl);
        else webView.reload();
    }

    private void showErrorPage() {
        // The same errorUrl resource is skipped by the back-navigation listener in onAttach.
        webView.loadUrl(getString(R.string.errorUrl));
    }

    @JavascriptInterface
    @SuppressWarnings({"unused"})
    public void reload() {
        Message message = new Message();
        message.what = OwgMessage.MESSAGE_RELOAD;
        webViewHandler.sendMessage(message);
    }

    /**
     * 分享本站给定页面至微信
     *
     * @param type        分享方式, 0为分享到会话, 0之外的值均分享到朋友圈
     * @param url         要分享的网页地址
     * @param title       分享的标题
     * @param description 分享的描述
     * @param imageUrl    要分享的缩略图地址
     * @return 是否分享成功
     */
    @JavascriptInterface
    @SuppressWarnings({"unused", "SameReturnValue"})
    public String shareWeChat(String type, String url, String title, String description, String imageUrl) {
        try {
            // With an empty APP_ID nothing is sent; a toast is shown and "failed" is returned.
            if (Constants.APP_ID.equals("")) {
                Toast.makeText(activity, "请至微信开放平台申请移动应用！", Toast.LENGTH_LONG).show();
                return "failed";
            }
            // Each share creates and registers a new API object; the field keeps only the latest
            // one.
            api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID, false);
            api.registerApp(Constants.APP_ID);

            // 创建Message对象，设置好传递参数
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            WXMediaMessage message = new WXMediaMessage(webPage);
            message.title = title;
            message.description = description;

            // 创建Bitmap对象，并送给message设置缩略图
            if(imageUrl.equals("")) {
                // With no imageUrl the bundled noimage drawable is scaled to 150x150 and
                // PNG-encoded; the source bitmap is recycled after scaling and the scaled one by
                // bmpToByteArray. Otherwise the image is downloaded, and thumbData is null if that
                // fails.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
                Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                message.thumbData = Util.bmpToByteArray(thumb, true);
            } else {
                message.thumbData = Util.getHtmlByteArray(imageUrl);
            }

            // 根据传递参数，构建好Req对象
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("wechat");
            req.message = message;
            if (type.equals("0")) req.scene = SendMessageToWX.Req.WXSceneSession;
            else req.scene = SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口，发送数据到微信
            api.sendReq(req);
            // "success" means the request was handed to sendReq, not that WeChat confirmed it; any
            // exception, such as a null argument, becomes "failed".
            return "success";
        } catch (Exception e) {
            return "failed";
        }
    }

    private String buildTransaction(final String type) {
        // Tags each request with the prefix followed by the current time in milliseconds, for
        // example "wechat" plus those digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new OwgWebViewClient(webViewHandler));
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches reload and shareWeChat through this name, as os.reload() or
        // os.shareWeChat(...).
        webView.addJavascriptInterface(this, "os");
        webView.requestFocusFromTouch();

        // The separator depends on whether a query is present: "/home" becomes "/home?lang=zh",
        // while "/home?a=1" becomes "/home?a=1&lang=zh".
        if (homeUrl.contains("?")) homeUrl += "&lang=";
        else homeUrl += "?lang=";
        // I18nUtil.getLocale only returns Locale.CHINA or Locale.ENGLISH, so the parameter is "zh"
        // for the first and "en" for the second.
        if (I18nUtil.getLocale(activity).equals(Locale.CHINA)) homeUrl += "zh";
        else homeUrl += "en";
        System.out.println(homeUrl);

        // Without a network the home page is not requested; a toast and the error page are shown
        // instead.
        if (NetUtil.isNetworkAvailable(activity)) {
            webView.loadUrl(homeUrl);
        } else {
            Toast.makeText(activity, "当前无可用网络！", Toast.LENGTH_LONG).show();
            showErrorPage();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is assumed to be a MainActivity.
        activity = (MainActivity) getActivity();

        // On OP_BACK, walks back from one step before the current entry and jumps to the first
        // entry that is neither the error page nor the current URL; if none is found nothing
        // happens. Example: history home, error, home with the last current: step -1 is the error
        // page, step -2 matches the current URL, step -3 cannot be taken, so the page stays.
        activity.setDataChangedListener(cbAction -> {
            if (!isAdded()) return;
            if (cbAction == OwgMessage.OP_BACK) {
                WebBackForwardList hist = webView.copyBackForwardList();
                String curUrl = webView.getUrl();
                int cur = hist.getCurrentIndex();
                int i = -1;
                while (webView.canGoBackOrForward(i)) {
                    String toUrl = hist.getItemAtIndex(cur + i).getUrl();
                    if (!toUrl.equals(getString(R.string.errorUrl)) && !curUrl.equals(toUrl)) {
                        webView.goBackOrForward(i);
                        return;
                    }
                    i -= 1;
                }
            }
        });

        // homeUrl is null only when the system used the no-argument constructor.
        if (homeUrl == null) homeUrl = getString(R.string.firstUrl);
    }
}
