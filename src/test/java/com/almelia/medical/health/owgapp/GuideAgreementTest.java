/*
 * Walks the first-launch path: MainActivity with isFirstIn unset hands over to GuideActivity,
 * whose skip and start buttons open AgreeWebViewMainActivity; agreeing there clears isFirstIn and
 * opens MainActivity, while refusing only finishes. The agreement's handlers are called directly
 * instead of from the loaded page, which reaches the same object through the callret JavaScript
 * interface.
 */
package com.almelia.medical.health.owgapp;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.almelia.medical.health.owgapp.ui.AgreeWebViewMainActivity;
import com.almelia.medical.health.owgapp.ui.AgreeWebViewMainContentActivity;
import com.almelia.medical.health.owgapp.ui.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First launch, the guide, the agreement and its detail page. */
public class GuideAgreementTest extends AppTest {

    @Test
    public void firstLaunchOpensGuideAndSkipOpensAgreement() throws Exception {
        // No isFirstIn has been written yet, so onCreate reads its default of true, starts the
        // guide and finishes at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        GuideActivity guide = open(started(main, GuideActivity.class));
        guide.findViewById(R.id.btnSkip).performClick();
        started(guide, AgreeWebViewMainActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideMarksShownPageDotAndShowsStartOnLastPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        LinearLayout dots = guide.findViewById(R.id.ll);
        View skip = guide.findViewById(R.id.btnSkip);
        View start = guide.findViewById(R.id.btnStart);
        // A dot is disabled for the page shown and enabled for the others: page 0 at the start,
        // page 2 after the jump below.
        assertDots(dots, false, true, true);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.INVISIBLE, start.getVisibility());

        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        assertDots(dots, true, true, false);
        assertEquals(View.INVISIBLE, skip.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        started(guide, AgreeWebViewMainActivity.class);
    }

    private static void assertDots(LinearLayout dots, boolean... enabled) {
        // Checks only as many dots as values are given; a missing dot fails with
        // NullPointerException.
        for (int i = 0; i < enabled.length; i++) assertEquals(enabled[i], dots.getChildAt(i).isEnabled());
    }

    @Test
    public void agreeingEndsTheGuidingAndOpensMain() throws Exception {
        AgreeWebViewMainActivity agree = Robolectric.buildActivity(AgreeWebViewMainActivity.class).setup().get();
        WebView webView = agree.findViewById(R.id.webViewAgree);
        // The shadow WebView only records the load, so this checks the requested URL, not a
        // rendered page.
        assertEquals(agree.getString(R.string.agreeMainUrl), shadowOf(webView).getLastLoadedUrl());
        assertSame(agree, shadowOf(webView).getJavascriptInterface("callret"));

        agree.tzContent();
        AgreeWebViewMainContentActivity content = open(started(agree, AgreeWebViewMainContentActivity.class));
        assertEquals(agree.getString(R.string.agreeContentUrl),
                shadowOf((WebView) content.findViewById(R.id.webViewAgreeContent)).getLastLoadedUrl());

        agree.btnAgree();
        // The default of true is passed so that a missing key also fails the check.
        assertFalse(app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        started(agree, MainActivity.class);
        assertTrue(agree.isFinishing());
    }

    @Test
    public void refusingOnlyCloses() {
        AgreeWebViewMainActivity agree = Robolectric.buildActivity(AgreeWebViewMainActivity.class).setup().get();
        agree.btnRefuse();
        assertTrue(agree.isFinishing());
        // Still true, so the next launch of MainActivity opens the guide again.
        assertTrue(app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
    }
}
