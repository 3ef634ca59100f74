/*
 * Robolectric tests for the quote pager GetAllItem, opened with a Category whose id is "1". The
 * reply for that category holds three quotes. The tests page forward and back, toggle favourites
 * by item id, change the background colour, and share the current page as an image through the
 * FileProvider.
 */
package com.welmeza.quotesforlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welmeza.quotesforlife.ColorCycle;
import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.modelclass.Category;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetAllItemTest {

    /**
     * Waits until the pager has a current page view, that is, until the web reply has been turned
     * into pages.
     */
    private GetAllItem open() throws Exception {
        Category category = new Category();
        category.setC_ID("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetAllItem.class).putExtra("c_id", category);
        GetAllItem activity = Robolectric.buildActivity(GetAllItem.class, intent).setup().get();
        TestHost.waitUntil(() -> activity.getCurrentView(activity.findViewById(R.id.pager)) != null);
        return activity;
    }

    @Test
    public void pagesThroughTheQuotesAndKeepsFavourites() throws Exception {
        GetAllItem activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        TextView quote = activity.getCurrentView(pager).findViewById(R.id.item_description);
        assertEquals("Life is what happens while you are busy making other plans.", quote.getText().toString());

        // Each tap toggles the favourite and toasts the new state. Here page 0 holds item 1 and
        // page 1 holds item 2.
        activity.btnfav.performClick();
        assertTrue(activity.db.isFav(1));
        assertEquals("Added to favourite", ShadowToast.getTextOfLatestToast());
        activity.btnfav.performClick();
        assertFalse(activity.db.isFav(1));
        assertEquals("Remove from favourite", ShadowToast.getTextOfLatestToast());

        activity.btnnext.performClick();
        // The page change goes through the main looper, so the test waits for the current item to
        // change.
        TestHost.waitUntil(() -> pager.getCurrentItem() == 1);
        activity.btnfav.performClick();
        assertTrue(activity.db.isFav(2));
        activity.btnprv.performClick();
        TestHost.waitUntil(() -> pager.getCurrentItem() == 0);

        // Tapping the pager changes its background. The first change equals the first colour of a
        // new ColorCycle.
        pager.performClick();
        assertEquals(new ColorCycle().getColor(), ((ColorDrawable) pager.getBackground()).getColor());
    }

    @Test
    public void sharesThePagerAsAnImage() throws Exception {
        TestHost.resetFileProvider();
        GetAllItem activity = open();
        activity.btnshare.performClick();
        // The first started activity is the chooser. Its EXTRA_INTENT holds the send intent that
        // carries the image URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welmeza.quotesforlife.fileprovider", uri.getAuthority());
        // The URI's last segment names the file written under the app's external Pictures folder,
        // which must not be empty.
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment()).length() > 0);
    }
}
