package com.almelia.medical.health.owgapp;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.thread.requestThread;
import com.almelia.medical.health.owgapp.ui.AboutActivity;
import com.almelia.medical.health.owgapp.ui.AgreeWebViewMainContentActivity;
import com.almelia.medical.health.owgapp.ui.EpidemicWebViewActivity;
import com.almelia.medical.health.owgapp.ui.EpidemicWebViewContentActivity;
import com.almelia.medical.health.owgapp.ui.VersionActivity;
import com.almelia.medical.health.owgapp.util.WebUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab, the science list and articles, the update check and the about page. */
public class ProfileTest extends AppTest {

    /**
     * Opens MainActivity past the guide and switches to the profile tab; idle runs the tab's
     * transaction so the profile is shown before any click.
     */
    private static MainActivity profile() {
        MainActivity main = main();
        main.findViewById(R.id.tab_profile).performClick();
        idle();
        return main;
    }

    @Test
    public void profileRowsOpenTheirScreens() {
        MainActivity main = profile();
        main.findViewById(R.id.btnStart).performClick();
        started(main, EpidemicWebViewActivity.class);
        // The three article buttons send scienceid 1, 2 and 3 in this left-to-right order.
        int[] articles = {R.id.btnStartLeft, R.id.btnStartCenter, R.id.btnStartRight};
        for (int i = 0; i < articles.length; i++) {
            main.findViewById(articles[i]).performClick();
            assertEquals(String.valueOf(i + 1),
                    started(main, EpidemicWebViewContentActivity.class).getStringExtra("scienceid"));
        }
        main.findViewById(R.id.profile_about).performClick();
        started(main, AboutActivity.class);
        main.findViewById(R.id.profile_history).performClick();
        started(main, VersionActivity.class);
        main.findViewById(R.id.profile_privacy).performClick();
        started(main, AgreeWebViewMainContentActivity.class);
    }

    @Test
    public void scienceListOpensArticleById() throws Exception {
        EpidemicWebViewActivity list = Robolectric.buildActivity(EpidemicWebViewActivity.class).setup().get();
        // The science pages carry the language as lang, and an article's id follows it:
        // tzContent("2") gives ?lang=en&id=2.
        assertEquals(list.getString(R.string.scienceMainUrl) + "?lang=en",
                shadowOf((WebView) list.findViewById(R.id.webViewScience)).getLastLoadedUrl());
        list.tzContent("2");
        EpidemicWebViewContentActivity article = open(started(list, EpidemicWebViewContentActivity.class));
        assertEquals(list.getString(R.string.scienceContentUrl) + "?lang=en&id=2",
                shadowOf((WebView) article.findViewById(R.id.webViewScienceContent)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsItsPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About us", ((TextView) about.findViewById(R.id.header_title)).getText().toString());
    }

    /**
     * Clicks check update and waits for the toast that the check's own thread shows, and then,
     * once the toast's time is over, for that thread to end.
     */
    private static String checkUpdate(MainActivity main) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        main.findViewById(R.id.profile_check_update).performClick();
        // Polls in real time because the toast comes from another thread: up to 100 waits of 100
        // ms, 10 seconds in all; if none comes, the method goes on and returns whatever toast was
        // last.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == shown; i++) Thread.sleep(100);
        // Moving the main looper's clock 4 seconds on lets tasks posted with a delay up to that
        // long run before the thread is joined.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Joins each live requestThread for up to 5 seconds, so no request from this check is
        // still running when the next one starts.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof requestThread) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checkUpdateComparesServerVersion() throws Exception {
        MainActivity main = profile();
        String[] newest = {"1.0.2"};
        // The versionUrlInterface setting names this port on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/version", exchange -> {
            byte[] body = newest[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Same version as installed: only the newest-version toast, and no activity started.
            assertEquals(main.getString(R.string.profile_version_newest), checkUpdate(main));
            assertNull(shadowOf(main).getNextStartedActivity());

            newest[0] = "1.0.3";
            assertEquals(main.getString(R.string.version_toast_tips), checkUpdate(main));
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // A higher server version shows the tips toast and opens versionUrl in a browser, with
            // the installed version and the language as query parameters.
            assertEquals(main.getString(R.string.versionUrl) + "?oldVersion=1.0.2&lang=en", browser.getDataString());
        } finally {
            server.stop(0);
        }
        // With the server stopped the connection fails, which gives the failed-tips toast.
        assertEquals(main.getString(R.string.version_failed_tips), checkUpdate(main));
    }

    @Test
    public void versionRequestWithoutBodyOrCutShortFailsWithIOException() throws Exception {
        // Port 0 lets the system pick a free port, read back below from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/empty", exchange -> {
            // 204 with a length of -1 sends the headers and no body at all.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.createContext("/cut", exchange -> {
            // A length of 0 means chunked encoding, so the client waits for a closing chunk that
            // never arrives.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[]{'1', '.'});
            exchange.getResponseBody().flush();
            // The server closes the connection before the body's last chunk.
            throw new IOException("cut");
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String path : new String[]{"/empty", "/cut"}) {
            try {
                WebUtil.submit(base + path, "GET");
                fail(path);
            } catch (IOException expected) {
                // A failed request, not a version, nor a NullPointerException.
            }
        }
        server.stop(0);
    }
}
