/*
 * Checks the custom widgets that the layouts use: the header bar, the icon item rows, the
 * aspect-keeping image view and the popup list adapter. Each test either starts an activity with
 * Robolectric and reads back the views that its XML inflated, or builds a widget directly and
 * measures it or asks it for rows.
 */
package com.almelia.medical.health.owgapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.adapter.PopupAdapter;
import com.almelia.medical.health.owgapp.ui.AboutActivity;
import com.almelia.medical.health.owgapp.ui.AgreeWebViewMainActivity;
import com.almelia.medical.health.owgapp.ui.widget.AdjustImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The widgets that the layouts use. */
public class WidgetsTest extends AppTest {

    @Test
    public void headerBarTakesTitleAndBackVisibilityFromXmlAndBackFinishes() {
        // The agreement screen's XML sets the header title and hides the back button.
        AgreeWebViewMainActivity agree = Robolectric.buildActivity(AgreeWebViewMainActivity.class).setup().get();
        assertEquals("Privacy agreement", ((TextView) agree.findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.GONE, agree.findViewById(R.id.btn_back).getVisibility());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View back = about.findViewById(R.id.btn_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        // On the about screen, the back button is visible and clicking it finishes the activity.
        back.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void iconItemViewTakesIconAndTitleFromXml() {
        MainActivity main = main();
        // The check-update row gets both its title and its icon from the attributes in the layout.
        View row = main.findViewById(R.id.profile_check_update);
        assertEquals("Check update", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.item_icon)).getDrawable());
    }

    @Test
    public void adjustImageViewHeightFollowsPictureAspect() {
        AdjustImageView view = new AdjustImageView(app());
        view.setImageResource(R.drawable.picture1);
        // The width is fixed at 321 and the height is left unspecified, so the view must work out
        // its height from the picture alone.
        view.measure(View.MeasureSpec.makeMeasureSpec(321, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // picture1 is 160 x 90: ceil(321 * 90 / 160) = 181.
        assertEquals(181, view.getMeasuredHeight());
    }

    @Test
    public void popupAdapterShowsARowPerStringAndReusesRows() {
        // Two strings give two rows.
        PopupAdapter adapter = new PopupAdapter(app(), Arrays.asList("中文", "English"));
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(app());
        View row = adapter.getView(1, null, parent);
        assertEquals("English", ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
        // Passing the row back in as the convert view returns the same instance, rebound to the
        // text at position 0.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("中文", ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
    }
}
