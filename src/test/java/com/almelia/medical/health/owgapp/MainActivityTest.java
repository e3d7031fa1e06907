/*
 * Drives MainActivity after the agreement: its two fragments and tabs, keeping them across a
 * recreation, Back within the web page's history, and the restart after a language is chosen in
 * the profile tab. Tab clicks commit fragment transactions asynchronously, so each is followed by
 * idle() before fragment visibility is read. A WebView shadow defined here supplies the history
 * check the Back test needs.
 */
package com.almelia.medical.health.owgapp;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.almelia.medical.health.owgapp.ui.widget.ProfileFragment;
import com.almelia.medical.health.owgapp.ui.widget.WebViewFragment;
import com.almelia.medical.health.owgapp.util.I18nUtil;
import com.almelia.medical.health.owgapp.util.LogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, Back in the web tab and the language switch. */
public class MainActivityTest extends AppTest {

    /**
     * Returns the first added fragment of that class, or fails naming the class when there is
     * none.
     */
    static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getName());
    }

    @Test
    public void launchShowsWebTabSwitchesToProfileAndLogs() throws Exception {
        MainActivity main = main();
        Fragment web = fragment(main, WebViewFragment.class);
        Fragment profile = fragment(main, ProfileFragment.class);
        assertTrue(web.isVisible());
        assertTrue(profile.isHidden());

        main.findViewById(R.id.tab_profile).performClick();
        idle();
        assertTrue(web.isHidden());
        assertTrue(profile.isVisible());
        main.findViewById(R.id.tab_web).performClick();
        idle();
        assertTrue(web.isVisible());

        // The line is looked for in owg2022.log under the app's files directory, the directory
        // MainActivity hands to FileUtil.initFileUtil in onCreate.
        LogUtil.logInfo("started");
        assertTrue(new String(Files.readAllBytes(new File(main.getFilesDir(), "owg2022.log").toPath()))
                .contains("[Info]started"));
    }

    @Test
    public void recreatedMainKeepsItsTwoTabs() {
        // Called only to write isFirstIn=false; a second activity is built below so that its
        // controller can recreate it.
        main();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_profile).performClick();
        idle();
        // As after a rotation: the system restores the fragments that the old activity held.
        MainActivity main = controller.recreate().get();
        // Exactly two, because onCreate finds the restored fragments by tag and adds no new pair.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(fragment(main, ProfileFragment.class).isVisible());
        // The hidden state survives the recreation, and onCreate selects the tabs from the web
        // fragment's isHidden.
        assertTrue(main.findViewById(R.id.tab_profile).isSelected());
        // The web fragment loads firstUrl with the language code appended as the lang parameter,
        // en by default.
        assertEquals(main.getString(R.string.firstUrl) + "?lang=en",
                shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** canGoBackOrForward, which Robolectric's WebView lacks, answered from its history. */
    @Implements(WebView.class)
    public static class ShadowHistoryWebView extends ShadowWebView {
        @Implementation
        protected boolean canGoBackOrForward(int steps) {
            WebBackForwardList list = copyBackForwardList();
            // steps is negative for going back: with 5 entries and index 4 current, -1 gives index
            // 3 and is allowed, while -5 gives -1 and is refused.
            int index = list.getCurrentIndex() + steps;
            return index >= 0 && index < list.getSize();
        }
    }

    @Test
    @Config(shadows = ShadowHistoryWebView.class)
    public void backSkipsErrorPageAndCurrentUrl() {
        MainActivity main = main();
        WebView webView = main.findViewById(R.id.webView);
        String home = shadowOf(webView).getLastLoadedUrl();
        String page = "http://127.0.0.1:18080/agree_content.html";
        // History becomes 0 error, 1 home, 2 error, 3 page, 4 page.
        for (String url : new String[]{main.getString(R.string.errorUrl), home, main.getString(R.string.errorUrl), page, page}) {
            shadowOf(webView).pushEntryToHistory(url);
        }

        // Expected to land on home at index 1, passing over the copy of the current page at 3 and
        // the error page at 2.
        main.onBackPressed();
        assertEquals(home, webView.getUrl());
        assertEquals(1, webView.copyBackForwardList().getCurrentIndex());
    }

    @Test
    public void languageChoiceRestartsMainInThatLanguage() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tab_profile).performClick();
        idle();
        main.findViewById(R.id.profile_language).performClick();
        // The popup is not part of the activity's view tree, so it is reached as the application
        // shadow's latest popup window.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_cancel).performClick();
        assertFalse(popup.isShowing());

        main.findViewById(R.id.profile_language).performClick();
        popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.language_chinese).performClick();
        assertFalse(popup.isShowing());
        assertEquals("zh", app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("lang", null));
        Intent restart = started(main, MainActivity.class);
        // Choosing Chinese saves lang=zh and restarts MainActivity in a new, cleared task, so only
        // the restarted instance remains.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        MainActivity chinese = open(restart);
        // After the restart the web tab's label is read from the Chinese resources.
        assertEquals("首页", ((TextView) chinese.findViewById(R.id.tab_web)).getText().toString());
        assertEquals(chinese.getString(R.string.firstUrl) + "?lang=zh",
                shadowOf((WebView) chinese.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(Locale.CHINA, I18nUtil.getLocale(chinese));
    }
}
