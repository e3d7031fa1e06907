/*
 * Reports a WebView's main-page loading state to a Handler as OwgMessage codes. When a main-frame
 * request is intercepted, it posts LOADING and starts a 3-second timer that posts TIMEOUT.
 * onPageStarted stops that timer, so TIMEOUT arrives only if the page has not started within that
 * time. Main-frame network errors and 4XX/5XX responses post ERROR, and SSL errors cancel the
 * load. The timer executor is state shared between WebView callbacks, so starting and stopping it
 * are synchronized.
 */
package com.almelia.medical.health.owgapp.plugin;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class OwgWebViewClient extends WebViewClient {
    /**
     * Number of seconds the timer waits before posting TIMEOUT.
     */
    private static final long TIMEOUT = 3L;
    /**
     * Holds at most one pending timer, and is null when none is running.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Receives every status message, and each message carries only its what code.
     */
    private final Handler handler;

    public OwgWebViewClient(Handler handler) {
        this.handler = handler;
    }

    /**
     * https证书错误时取消加载
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the WebView stop loading instead of going on past the failed
        // certificate.
        handler.cancel();
    }

    /**
     * 页面加载之前拦截请求
     * 可以通过request获取请求类
     * 主页面拦截启动定时器，一段时间后触发超时动作
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Sub-resource requests are ignored, so only the page itself posts LOADING and restarts
        // the timer.
        if(request.isForMainFrame()){
            sendMessage(OwgMessage.MESSAGE_LOADING);
            // Each new main-frame request replaces any earlier timer, so only the latest load can
            // time out.
            scheduleStart(() ->{
                sendMessage(OwgMessage.MESSAGE_TIMEOUT);
            });
        }
        return super.shouldInterceptRequest(view, request);
    }


    /**
     * 拦截需要加载的地址
     * */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // LOADED is sent as soon as a link is followed, before the target page has loaded.
        sendMessage(OwgMessage.MESSAGE_LOADED);
        view.loadUrl(url);
        return false;
    }

    /**
     * 资源请求拦截
     * 捕获请求错误
     * */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors on sub-resources are ignored, so a missing image does not flag the whole page.
        if (request.isForMainFrame()) {
            sendMessage(OwgMessage.MESSAGE_ERROR);
        }
    }

    /**
     * 页面开始加载
     * 关闭定时器
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The page has begun to load, so the pending timeout is dropped; if no timer is running,
        // this does nothing.
        scheduleShutdown();
    }
    @Override
    public void onPageFinished(WebView view, String url) {

    }

    /**
     * 连接错误
     * 1XX 临时，2XX 成功，3XX 重定向，4XX 请求错误，5XX 服务器错误
     * 判断的是4XX和5XX
     * */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Integer division gives the status class: 404 gives 4, 503 gives 5, and 302 gives 3,
        // which is ignored. This runs for every request, but only the main frame's errors count.
        int category = errorResponse.getStatusCode() / 100;
        if(request.isForMainFrame() && (category == 4 || category == 5)){
            sendMessage(OwgMessage.MESSAGE_ERROR);
        }
    }

    /**
     * 通过Handler向主类发送消息
     * @param messageId 消息ID，在OwgMessage声明
     */
    private void sendMessage(int messageId){
        // Only the what field is set, with no arg or object, so receivers act on the code alone.
        Message message = new Message();
        message.what = messageId;
        handler.sendMessage(message);
    }

    /**
     * 定时器处理
     */
    private synchronized void scheduleShutdown(){
        // The null check makes repeated calls harmless, for example onPageStarted without an
        // earlier intercepted request.
        if(scheduledExecutorService != null){
            // shutdownNow discards the still-queued timeout task, so it never fires.
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    private synchronized void scheduleStart(Runnable runnable){
        // Any earlier executor is stopped first, so two timers never run at once.
        scheduleShutdown();
        // A single-thread executor is created per load and replaced on the next start.
        scheduledExecutorService = new ScheduledThreadPoolExecutor(1, (ThreadFactory) Thread::new);
        scheduledExecutorService.schedule(runnable, TIMEOUT, TimeUnit.SECONDS);
    }
}
