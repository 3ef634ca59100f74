/*
 * Robolectric tests for ViewCategory against a reply of three categories. They check a row's name
 * and loaded image, and that a tap with "from" 0 opens GetAllItem with the tapped Category. They
 * check that the two buttons lead to FavouriteQuotes and to a new ViewCategory with "from" 1,
 * whose taps open ListOfQuotes.
 */
package com.welmeza.quotesforlife.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.modelclass.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewCategoryTest {

    @Before
    public void startPicasso() {
        // Picasso loads the category images and must be set up before the activity starts.
        Robolectric.setupContentProvider(PicassoProvider.class); // the host does this for the manifest's provider
    }

    /**
     * Waits for three list rows, which exist only after the reply has been parsed and the adapter
     * set.
     */
    private ViewCategory open(int from) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewCategory.class).putExtra("from", from);
        ViewCategory activity = Robolectric.buildActivity(ViewCategory.class, intent).setup().get();
        TestHost.waitUntil(() -> activity.listView.getChildCount() == 3);
        return activity;
    }

    private Intent tap(ViewCategory activity, int position) {
        // performItemClick with the row view and its position calls the listener set in onCreate
        // directly, with no touch event.
        activity.listView.performItemClick(activity.listView.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheCategoriesAndOpensOneInThePager() throws Exception {
        ViewCategory activity = open(0);
        View row = activity.listView.getChildAt(1);
        assertEquals("Friendship", ((TextView) row.findViewById(R.id.Category_name)).getText().toString());
        // The image loads asynchronously, so its drawable is awaited separately from the name.
        TestHost.waitUntil(() -> ((ImageView) row.findViewById(R.id.Category_img)).getDrawable() != null);

        Intent next = tap(activity, 1);
        assertEquals(GetAllItem.class.getName(), next.getComponent().getClassName());
        // Row 1 is the second category, whose id "2" is passed in the intent.
        assertEquals("2", ((Category) next.getSerializableExtra("c_id")).getC_ID());
    }

    @Test
    public void itsButtonsLeadToTheFavouritesAndTheQuoteList() throws Exception {
        ViewCategory activity = open(0);
        activity.findViewById(R.id.btnFavourites).performClick();
        assertEquals(FavouriteQuotes.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btnQuoteList).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, again.getIntExtra("from", 0));
        // Robolectric does not start the recorded intent, so the test builds the second
        // ViewCategory from it by hand.
        ViewCategory quoteList = Robolectric.buildActivity(ViewCategory.class, again).setup().get();
        TestHost.waitUntil(() -> quoteList.listView.getChildCount() == 3);
        Intent next = tap(quoteList, 0);
        assertEquals(ListOfQuotes.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((Category) next.getSerializableExtra("c_id")).getC_ID());
    }
}
