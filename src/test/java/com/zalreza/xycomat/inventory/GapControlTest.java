/*
 * Exercises the controller's list of gaps for a physical inventory. The gap fragment is opened
 * directly, its four gaps are waited for, and correct() finds a row by its "product | lot" text,
 * clicks it and may send a quantity. The test checks which quantities the input refuses, that a
 * corrected gap leaves the list, and how a recount is handled when the server asks for
 * confirmation and the answer is yes, no or none. The list field must be set before correct() is
 * called.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.fragments.InventoryControlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J6: the gaps of a physical inventory, each corrected with a new quantity. */
@RunWith(RobolectricTestRunner.class)
public class GapControlTest {
    /**
     * The gap RecyclerView, assigned in the test once the fragment's view exists.
     */
    private RecyclerView list;

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the gap of this product and lot; the quantity, when given, is sent. */
    private View correct(String gap, String quantity) {
        // A 2000-pixel layout is tall enough for every gap row to exist as a child. If no row
        // matches, row stays null and the click fails the test with a NullPointerException. If
        // several match, the last one is used.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(gap)) row = list.getChildAt(i);
        }
        row.performClick();
        // With a null quantity the dialog is only opened, so the caller can try inputs on it.
        if (quantity != null) {
            DialogInputExtKt.getInputField(dialog()).setText(quantity);
            DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        }
        return row;
    }

    @Test
    public void correctsEachGapWithAWholeQuantity() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        MainActivity activity = TestSupport.mainActivity();
        View view = TestSupport.open(activity, new InventoryControlFragment(), "InventoryControlFragment", 2).requireView();
        assertEquals("Physical inventory | Controller", activity.getSupportActionBar().getSubtitle().toString());
        list = view.findViewById(R.id.recyclerView);
        // The inventory starts with four gaps. Each test step below then counts down from there.
        TestSupport.waitFor("the gaps", () -> list.getAdapter().getItemCount() == 4);
        assertTrue(TestSupport.texts(correct("P300 | L31", null)).contains("12.00   |   0.00"));

        // The same button is checked for each input: a fraction, zero and a negative number are
        // all refused.
        View ok = DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE);
        // whole numbers above zero only
        for (String refused : new String[]{"1.5", "0", "-3"}) {
            DialogInputExtKt.getInputField(dialog()).setText(refused);
            assertFalse(refused, ok.isEnabled());
        }
        DialogInputExtKt.getInputField(dialog()).setText("12");
        assertTrue(ok.isEnabled());
        ok.performClick();
        TestSupport.waitForText(activity, "Saved");
        // Saving 12 for the gap removes it, so four rows become three.
        TestSupport.waitFor("the corrected gap gone", () -> list.getAdapter().getItemCount() == 3);

        // another count of a counted lot asks to confirm; no, or no answer, ends the loading
        SwipeRefreshLayout refresh = view.findViewById(R.id.swipeRefresh);
        // The first count of 3 is saved without a question, but the gap stays. L11 is corrected
        // again further down.
        correct("P100 | L11", "3");
        TestSupport.waitFor("the count saved", () -> !refresh.isRefreshing());
        correct("P100 | L11", "5");
        TestSupport.waitForText(activity, "This lot already has another count. Confirm this one?");
        DialogActionExtKt.getActionButton(dialog(), WhichButton.NEGATIVE).performClick();
        // After "no" the loading has already stopped, so this is asserted with no wait.
        assertFalse(refresh.isRefreshing());
        correct("P100 | L11", "6");
        TestSupport.waitForText(activity, "This lot already has another count. Confirm this one?");
        dialog().cancel();
        TestSupport.waitFor("the loading ended", () -> !refresh.isRefreshing());

        // the last gaps corrected: the list empties
        correct("P100 | L11", "40");
        TestSupport.waitForText(activity, "This lot already has another count. Confirm this one?");
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        TestSupport.waitFor("the gap gone", () -> list.getAdapter().getItemCount() == 2);
        // The last two gaps are saved without a confirmation step, and the empty view then shows
        // with no rows left.
        correct("P200 | L21", "15");
        TestSupport.waitFor("the gap gone", () -> list.getAdapter().getItemCount() == 1);
        correct("P200 | L22", "30");
        TestSupport.waitFor("no gap left", () -> view.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
