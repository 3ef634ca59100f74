/*
 * Robolectric tests for the favourites screen. Setup stores one favourite, item 9 with an HTML
 * description, through DBAdapter, then opens FavouriteQuotes and waits until its list shows one
 * card. The tests then drive that card's buttons (copy, favourite toggle, colour change, and share
 * as text or image), checking the clipboard, the database and the started chooser intents.
 */
package com.welmeza.quotesforlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeza.quotesforlife.ColorCycle;
import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.sqlite.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouriteQuotesTest {
    /**
     * The test's own adapter over the same "quotes.db". It seeds the favourite and later checks
     * what the screen changed.
     */
    private final DBAdapter db = new DBAdapter();
    private FavouriteQuotes activity;
    private RecyclerView list;

    @Before
    public void keepAFavouriteAndOpenTheScreen() throws Exception {
        db.Initialize(RuntimeEnvironment.getApplication());
        // insertFavItems writes through the db field, so open() must come first.
        db.open();
        db.insertFavItems("<b>Be</b> kind.", 9);
        db.close();
        activity = Robolectric.buildActivity(FavouriteQuotes.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        TestHost.waitUntil(() -> list.getChildCount() == 1);
    }

    @Test
    public void showsAFavouriteThatCanBeCopiedAndTakenOut() {
        View card = list.getChildAt(0);
        // The card shows the stored HTML as it is, while the copied text below has its tags
        // stripped by shareContent.
        assertEquals("<b>Be</b> kind.", ((TextView) card.findViewById(R.id.item_description)).getText().toString());

        card.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Be kind.\n\nQuotes for Life", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The first tap on a favourite removes it, and the second adds it back.
        card.findViewById(R.id.fav_button).performClick();
        assertFalse(db.isFav(9));
        card.findViewById(R.id.fav_button).performClick();
        assertTrue(db.isFav(9));
    }

    @Test
    public void keepsTheCardsColourAndSharesItAsTextOrImage() throws Exception {
        // Cleared first so that FileProvider builds its paths for this test's folders.
        TestHost.resetFileProvider();
        // A fresh ColorCycle's first colour is what this first tap should give, as asserted below.
        list.getChildAt(0).findViewById(R.id.color_chng).performClick();
        // Waits for the RecyclerView to rebind after the change, so that getChildAt(0) returns the
        // updated card.
        TestHost.waitUntil(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
        View card = list.getChildAt(0);
        assertEquals(new ColorCycle().getColor(), ((ColorDrawable) card.findViewById(R.id.rlShare).getBackground()).getColor());

        card.findViewById(R.id.shareimg).performClick();
        // The share dialog offers text (tvtext) or image (tvimage). Each choice starts a chooser,
        // and the wrapped send intent is read from EXTRA_INTENT.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvtext).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Be kind.\n\nQuotes for Life", text.getStringExtra(Intent.EXTRA_TEXT));

        card.findViewById(R.id.shareimg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvimage).performClick();
        Uri uri = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI from the app's FileProvider, and the dialog closes
        // after the choice.
        assertEquals("com.welmeza.quotesforlife.fileprovider", uri.getAuthority());
        assertFalse(dialog.isShowing());
    }
}
