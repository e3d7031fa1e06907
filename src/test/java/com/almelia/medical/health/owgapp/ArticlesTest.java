/*
 * Checks the version history and epidemic article screens in English and Chinese, and how I18nUtil
 * picks the language. Each screen test builds the list activity directly, reads texts from its
 * rows, clicks a row, and opens the started intent through AppTest.open to compare the detail
 * screen with the intent's extras. The Chinese tests call I18nUtil.setLocale before building the
 * activity, and AppTest clears that choice after each test.
 */
package com.almelia.medical.health.owgapp;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.ui.EpidemicActivity;
import com.almelia.medical.health.owgapp.ui.EpidemicContentActivity;
import com.almelia.medical.health.owgapp.ui.VersionActivity;
import com.almelia.medical.health.owgapp.ui.VersionContentActivity;
import com.almelia.medical.health.owgapp.util.I18nUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Version history and notes, the epidemic articles and the language they follow. */
public class ArticlesTest extends AppTest {

    /**
     * Reads the text of the TextView with that id under parent; an absent view ends in
     * NullPointerException and a view of another kind in ClassCastException.
     */
    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void versionHistoryListsVersionsAndOpensNotes() throws Exception {
        VersionActivity history = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("Current version 1.0.2", text(history.getWindow().getDecorView(), R.id.textView18));
        LinearLayout rows = history.findViewById(R.id.historic_list);
        // Rows run newest first: row 2 is version 1.0.0, and row 0, clicked below, is 1.0.2.
        assertEquals(3, rows.getChildCount());
        assertEquals("Version 1.0.0 major updates", text(rows.getChildAt(2), R.id.list_item_title));
        // English dates spell out the month name, then day and year; the Chinese test below
        // expects 2021-06-20 for the same day.
        assertEquals("June 20, 2021", text(rows.getChildAt(2), R.id.list_item_date));

        rows.getChildAt(0).performClick();
        VersionContentActivity notes = open(started(history, VersionContentActivity.class));
        assertEquals("Version 1.0.2 major updates", text(notes.getWindow().getDecorView(), R.id.update_content_title));
        // The notes body is whatever the list put in the content extra, so it is compared with the
        // intent rather than with a fixed text.
        assertEquals(notes.getIntent().getStringExtra("content"),
                text(notes.getWindow().getDecorView(), R.id.update_content_content));
    }

    @Test
    public void chineseVersionHistoryUsesChineseTitleAndDate() {
        I18nUtil.setLocale(app(), "zh");
        VersionActivity history = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("当前版本 1.0.2", text(history.getWindow().getDecorView(), R.id.textView18));
        LinearLayout rows = history.findViewById(R.id.historic_list);
        assertEquals("口岸传染病风险预警平台 1.0.0主要更新", text(rows.getChildAt(2), R.id.list_item_title));
        assertEquals("2021-06-20", text(rows.getChildAt(2), R.id.list_item_date));
    }

    @Test
    public void epidemicArticlesShowAbstractAndOpenWithPicture() throws Exception {
        EpidemicActivity list = Robolectric.buildActivity(EpidemicActivity.class).setup().get();
        LinearLayout rows = list.findViewById(R.id.epidemic_list);
        assertEquals(3, rows.getChildCount());
        android.view.View first = rows.getChildAt(0);
        assertEquals("How much do you know…", text(first, R.id.list_item_title));
        // Only checks that the row has a picture, not which one; the detail screen's picture is
        // checked against the resource further down.
        assertNotNull(((ImageView) first.findViewById(R.id.list_item_img)).getDrawable());

        first.performClick();
        Intent intent = started(list, EpidemicContentActivity.class);
        // In English the abstract is the first 50 characters of the content (the Chinese test
        // expects 30), so the content must be at least that long or substring throws.
        assertEquals(intent.getStringExtra("content").substring(0, 50), text(first, R.id.list_item_abbr));
        assertEquals("April 25, 2021", intent.getStringExtra("date"));
        EpidemicContentActivity article = open(intent);
        android.view.View root = article.getWindow().getDecorView();
        assertEquals("How much do you know…", text(root, R.id.epidemic_title));
        assertEquals("April 25, 2021", text(root, R.id.epidemic_date));
        assertEquals(intent.getStringExtra("content"), text(root, R.id.epidemic_content));
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) root.findViewById(R.id.epidemic_img)).getDrawable();
        BitmapDrawable original = (BitmapDrawable) list.getDrawable(R.drawable.picture1);
        // Compared by width and the pixel at (5, 5), which holds whether or not the detail screen
        // shows the same Bitmap object as the resource.
        assertEquals(original.getBitmap().getWidth(), picture.getBitmap().getWidth());
        assertEquals(original.getBitmap().getPixel(5, 5), picture.getBitmap().getPixel(5, 5));
    }

    @Test
    public void chineseEpidemicArticlesCutThirtyCharactersAndDateByDay() {
        I18nUtil.setLocale(app(), "zh");
        EpidemicActivity list = Robolectric.buildActivity(EpidemicActivity.class).setup().get();
        android.view.View first = ((LinearLayout) list.findViewById(R.id.epidemic_list)).getChildAt(0);
        assertEquals("肺炎球菌疫苗知多少？", text(first, R.id.list_item_title));
        first.performClick();
        Intent intent = started(list, EpidemicContentActivity.class);
        assertEquals(intent.getStringExtra("content").substring(0, 30), text(first, R.id.list_item_abbr));
        assertEquals("2021-04-25", intent.getStringExtra("date"));
    }

    @Test
    public void languageIsTheChosenOneOrTheSystemOnes() {
        // Nothing has been chosen yet, because AppTest clears currentLocale after each test, so
        // this is the answer for the test JVM's default locale.
        assertEquals(Locale.ENGLISH, I18nUtil.getLocale(app()));
        Locale system = Locale.getDefault();
        try {
            // auto follows Locale.getDefault: Simplified Chinese gives Locale.CHINA, while French
            // falls back to English.
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            I18nUtil.setLocale(app(), "auto");
            assertEquals(Locale.CHINA, I18nUtil.getLocale(app()));
            Locale.setDefault(Locale.FRANCE);
            I18nUtil.setLocale(app(), "auto");
            assertEquals(Locale.ENGLISH, I18nUtil.getLocale(app()));
        } finally {
            // Restores the JVM default so later tests do not inherit China or France as the system
            // locale.
            Locale.setDefault(system);
        }
        I18nUtil.setLocale(app(), "en");
        assertEquals(Locale.ENGLISH, I18nUtil.getLocale(app()));
        I18nUtil.setLocale(app(), "zh");
        assertEquals(Locale.CHINA, I18nUtil.getLocale(app()));
        // The choice is stored as the raw code under lang in first_pref, the same preferences file
        // that holds isFirstIn.
        assertEquals("zh", app().getSharedPreferences("first_pref", 0).getString("lang", null));
    }
}
