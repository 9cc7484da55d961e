/*
 * Exercises the designation search: a query shorter than three characters only brings a hint, a
 * longer one fills the list from the server, and a click on a row finishes the activity with that
 * item's code. The query is submitted several times, and each wait checks the list's item count
 * because results arrive asynchronously.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalreza.xycomat.inventory.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J8: a designation of three characters at least searched, the picked item's code returned. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void returnsThePickedItemsCode() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView search = activity.findViewById(R.id.searchView);
        // Passing true submits the query as the search key would; "as" has two characters, one too
        // few.
        search.setQuery("as", true);
        TestSupport.waitForText(activity, "Type three characters at least");

        search.setQuery("aspirin", true);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is checked for null first, because the list may have none until the first
        // results arrive.
        TestSupport.waitFor("results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // the designation reaches the server whole: no product has "aspirin #"
        search.setQuery("aspirin #", true);
        TestSupport.waitFor("no result", () -> list.getAdapter().getItemCount() == 0);
        search.setQuery("aspirin", true);
        TestSupport.waitFor("results", () -> list.getAdapter().getItemCount() == 2);
        // Robolectric does not lay out a RecyclerView by itself; measuring and laying it out on a
        // 480 x 800 area creates the rows that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Aspirin 100 mg", TestSupport.texts(list.getChildAt(1)).get(0));
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned extra holds the item's code, P300, not the designation shown in the row.
        assertEquals("P300", shadowOf(activity).getResultIntent().getStringExtra("searchCodeExtras"));
    }
}
