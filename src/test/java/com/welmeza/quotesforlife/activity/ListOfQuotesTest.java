/*
 * Robolectric test of ListOfQuotes for category "1". It waits for at least two cards and checks
 * the total of three. It checks the author line for a quote with a named author and for one
 * without. It checks that sharing the first card as an image yields a FileProvider URI.
 */
package com.welmeza.quotesforlife.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.modelclass.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListOfQuotesTest {

    @Test
    public void listsTheCategorysQuotesWithTheirAuthorsAndSharesOneAsAnImage() throws Exception {
        Category category = new Category();
        category.setC_ID("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListOfQuotes.class).putExtra("c_id", category);
        ListOfQuotes activity = Robolectric.buildActivity(ListOfQuotes.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only on-screen rows exist as child views, so the first two are awaited before reading
        // them. The total comes from the adapter.
        TestHost.waitUntil(() -> list.getChildCount() >= 2);

        assertEquals(3, list.getAdapter().getItemCount());
        TextView author = list.getChildAt(0).findViewById(R.id.tvAuthor);
        assertEquals(View.VISIBLE, author.getVisibility());
        // A named author is shown with a " ~ " prefix.
        assertEquals(" ~ John Lennon", author.getText().toString());
        // a JSON null reaches the adapter as the text "null"
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvAuthor).getVisibility());

        // Reset before sharing, because an earlier test in the same run may have left
        // FileProvider's cache filled.
        TestHost.resetFileProvider();
        list.getChildAt(0).findViewById(R.id.shareimg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvimage).performClick();
        Uri uri = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welmeza.quotesforlife.fileprovider", uri.getAuthority());
    }
}
