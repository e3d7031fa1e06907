/*
 * Exercises the web tab's WebView client, its load timeout and error page, and the WeChat share
 * call reached through the JavaScript interface named "os". The first test drives an
 * OwgWebViewClient directly and records the `what` code of every message it posts to a main-looper
 * Handler. The other tests start the main activity, take the client and the "os" object back from
 * the Robolectric WebView shadow, and check which URL was loaded last. The share test also runs a
 * local HTTP server, so that fetching the share image can be counted.
 */
package com.almelia.medical.health.owgapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almelia.medical.health.owgapp.domain.Constants;
import com.almelia.medical.health.owgapp.plugin.OwgWebViewClient;
import com.almelia.medical.health.owgapp.ui.widget.WebViewFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web tab and sharing to WeChat. */
public class WebTabTest extends AppTest {

    /**
     * Builds a GET request to a fixed local URL with no headers, so the main-frame flag is the
     * only thing that varies between calls.
     */
    static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:18080/index.html"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * The stream is null because the client under test is only asked about the status code.
     */
    static WebResourceResponse status(int code) {
        // The constructor refuses 3xx, which a real WebView still reports.
        return new WebResourceResponse("text/html", "utf-8", null) {
            // Overriding the getter lets the test pass 302, which it could not give through the
            // constructor.
            @Override
            public int getStatusCode() { return code; }
        };
    }

    @Test
    public void clientSendsMainFrameLoadsAndErrorsAndHttpErrorsOnly() {
        // Collects each message's `what` in the order the client posts it.
        List<Integer> sent = new ArrayList<>();
        OwgWebViewClient client = new OwgWebViewClient(new Handler(Looper.getMainLooper(), m -> sent.add(m.what)));
        WebView view = new WebView(app());
        client.shouldInterceptRequest(view, request(false));
        client.shouldInterceptRequest(view, request(true));
        client.onPageStarted(view, "http://127.0.0.1:18080/index.html", null);
        client.onReceivedError(view, request(false), null);
        client.onReceivedError(view, request(true), null);
        client.onReceivedHttpError(view, request(false), status(302));
        client.onReceivedHttpError(view, request(false), status(404));
        client.onReceivedHttpError(view, request(true), status(503));
        client.shouldOverrideUrlLoading(view, request(true));
        // Of the nine client calls above, exactly four are expected to post a message, with codes
        // 5, 3, 3 and 4 in that order.
        idle();
        assertEquals(Arrays.asList(5, 3, 3, 4), sent);
        assertEquals("http://127.0.0.1:18080/index.html", shadowOf(view).getLastLoadedUrl());

        // The SslError is null and the handler only counts cancels, so a result of 1 shows that
        // the client cancels the request on an SSL error.
        AtomicInteger cancelled = new AtomicInteger();
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() { cancelled.incrementAndGet(); }
        }, null);
        assertEquals(1, cancelled.get());
    }

    @Test
    public void webTabLoadsHomeTimesOutToErrorPageAndReloads() throws Exception {
        MainActivity main = main();
        WebView webView = main.findViewById(R.id.webView);
        // The first load is expected to carry the `lang=en` query after the configured first URL.
        String home = main.getString(R.string.firstUrl) + "?lang=en";
        String error = main.getString(R.string.errorUrl);
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // This is the object that pages call as `os`, so `fragment.reload()` stands for a page's
        // own call.
        WebViewFragment fragment = (WebViewFragment) shadowOf(webView).getJavascriptInterface("os");

        // A started page cancels the timeout.
        client.shouldInterceptRequest(webView, request(true));
        client.onPageStarted(webView, home, null);
        // The test sleeps past the 3 s limit in real time, so a timeout that had not been
        // cancelled would already have fired.
        Thread.sleep(3500);
        idle();
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());

        // A page that does not start in 3 s, still under 100%, gives the error page.
        client.shouldInterceptRequest(webView, request(true));
        Thread.sleep(3500);
        idle();
        assertEquals(error, shadowOf(webView).getLastLoadedUrl());

        // The error page's os.reload() loads the page that was loading.
        fragment.reload();
        idle();
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());

        // A main-frame HTTP error also switches the view to the error page, without any wait.
        client.onReceivedHttpError(webView, request(true), status(500));
        idle();
        assertEquals(error, shadowOf(webView).getLastLoadedUrl());

        // With no page loading, os.reload() reloads.
        client.shouldOverrideUrlLoading(webView, request(true));
        fragment.reload();
        idle();
        // One reload invocation, rather than a new loadUrl, shows that the plain WebView reload
        // was used.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void withoutNetworkWebTabShowsErrorPage() {
        // The networks must be cleared before main() creates the activity, because the check runs
        // while the activity starts up.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        MainActivity main = main();
        assertEquals("当前无可用网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.errorUrl),
                shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void shareNeedsAppIdThenBuildsTheRequest() throws Exception {
        WebViewFragment fragment = (WebViewFragment) shadowOf((WebView) main().findViewById(R.id.webView))
                .getJavascriptInterface("os");
        // Before an app id is set, sharing returns "failed" and shows a toast.
        assertEquals("failed", fragment.shareWeChat("0", "http://127.0.0.1:18080/index.html", "t", "d", ""));
        assertEquals("请至微信开放平台申请移动应用！", ShadowToast.getTextOfLatestToast());

        // Sets the static app id in the same "wx" plus 16 hex digits form that the call accepts.
        Constants.APP_ID = "wx0123456789abcdef";
        assertEquals("success", fragment.shareWeChat("0", "http://127.0.0.1:18080/index.html", "t", "d", ""));
        AtomicInteger fetched = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back when the image URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/share.png", exchange -> {
            fetched.incrementAndGet();
            // The declared length of 3 matches the three bytes written.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        server.start();
        try {
            String image = "http://127.0.0.1:" + server.getAddress().getPort() + "/share.png";
            assertEquals("success", fragment.shareWeChat("1", "http://127.0.0.1:18080/index.html", "t", "d", image));
        } finally {
            server.stop(0);
        }
        // The count is checked after the server has stopped, so the image had to be fetched
        // exactly once during the share call.
        assertEquals(1, fetched.get());
    }
}
