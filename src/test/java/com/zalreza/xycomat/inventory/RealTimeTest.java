/*
 * Drives the real-time inventory screen against the local server, with alice signed in by setUp.
 * The count helper looks up a code, waits for its item, enters a quantity and validates, and press
 * answers the newest dialog. Each test opens InventoryRealFragment by inventory server key, and
 * the later steps read the counted quantity from the same view, so they rely on the earlier saves
 * of the same lot. Inventories 7 and 8 expect different repeat-count prompts, and 4 another, which
 * the assertions check by their exact texts.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.fragments.InventoryRealFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J7: a first count, a repeat count added to it, the inventory finalized, and no count after. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTest {
    /**
     * Root view of the fragment under test; the second test reassigns it when it opens another
     * inventory, and count reads its widgets from whichever is current.
     */
    private View view;
    private MainActivity activity;

    private void count(String code, String quantity) {
        ((EditText) view.findViewById(R.id.search)).setText(code);
        // Setting the search text starts the lookup; the quantity is entered only once the item
        // layout shows, waiting up to 15 seconds while the main looper runs.
        TestSupport.waitFor("the item", () -> view.findViewById(R.id.itemLayout).getVisibility() == View.VISIBLE);
        ((EditText) view.findViewById(R.id.newQuantity)).setText(quantity);
        view.findViewById(R.id.fabValidate).performClick();
    }

    private void press(WhichButton button) {
        // Acts on the dialog ShadowDialog saw last; the cast fails with a ClassCastException if
        // that dialog is not a MaterialDialog.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), button).performClick();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        activity = TestSupport.mainActivity();
    }

    @Test
    public void countsAddsARepeatCountAndFinalizes() {
        // Key 4 is turned into the local "inv_id" by TestSupport.open, whose looper idle lets the
        // fragment create the view that requireView needs.
        view = TestSupport.open(activity, new InventoryRealFragment(), "InventoryRealFragment", 4).requireView();
        assertEquals("Real-time inventory | Counter", activity.getSupportActionBar().getSubtitle().toString());
        // The screen opens with a notice about repeat counts, which must be closed before the
        // search field is used.
        TestSupport.waitForText(activity, "A repeat count is added to yours.");
        press(WhichButton.POSITIVE);

        count("L31", "5");
        TestSupport.waitForText(activity, "Saved");
        // a lone decimal point is no quantity, to count or to correct
        ((EditText) view.findViewById(R.id.newQuantity)).setText(".");
        view.findViewById(R.id.fabValidate).performClick();
        view.findViewById(R.id.correctProductButton).performClick();
        // Neither action replaced the saved count: the view still shows the first save, 5 entered
        // and shown with two decimals as 5.00.
        assertEquals(View.VISIBLE, view.findViewById(R.id.successImage).getVisibility());
        assertEquals("5.00", ((TextView) view.findViewById(R.id.quantityScanned)).getText().toString());

        // A second count of the same lot asks before saving; accepting adds it, so 5 + 3 is sent
        // and shown as 8.00.
        count("L31", "3");
        TestSupport.waitForText(activity, "Add this quantity to your earlier count?");
        press(WhichButton.POSITIVE);
        TestSupport.waitFor("the sum sent", () -> ((TextView) view.findViewById(R.id.quantityScanned)).getText().toString().equals("8.00"));

        view.findViewById(R.id.fabFinalizeInventory).performClick();
        // Both must hold: the list is empty and "Saved" is on screen, the dialog if one shows,
        // else the activity.
        TestSupport.waitFor("finalized", () -> view.findViewById(R.id.empty).getVisibility() == View.VISIBLE
                && TestSupport.screen(activity).contains("Saved"));

        count("L11", "1");
        // A count after finalizing is refused by the server, and its reason appears inside the
        // message.
        TestSupport.waitForText(activity, "The server failed (Inventory finalized)");
        // screen reads the dialog while it shows, so this checks the error dialog, not the
        // fragment.
        assertTrue(TestSupport.screen(activity).contains("Server error"));
    }

    @Test
    public void repeatCountAsksAsThePermissionsAllow() {
        // Inventory 7 offers both choices when a lot is counted again.
        view = TestSupport.open(activity, new InventoryRealFragment(), "InventoryRealFragment", 7).requireView();
        press(WhichButton.POSITIVE);
        count("L21", "2");
        TestSupport.waitForText(activity, "Saved");
        // both rights: add or replace
        count("L21", "4");
        TestSupport.waitForText(activity, "Add this quantity to your earlier count, or replace it?");
        // NEGATIVE is the replace choice: the 2 counted first gives way to 4, shown as 4.00 rather
        // than the sum 6.00.
        press(WhichButton.NEGATIVE);
        TestSupport.waitFor("the replaced count", () -> ((TextView) view.findViewById(R.id.quantityScanned)).getText().toString().equals("4.00"));

        // Opening inventory 8 replaces the fragment, so view is read again before counting.
        view = TestSupport.open(activity, new InventoryRealFragment(), "InventoryRealFragment", 8).requireView();
        press(WhichButton.POSITIVE);
        count("L22", "1");
        TestSupport.waitForText(activity, "Saved");
        // neither right: a plain confirmation
        count("L22", "6");
        TestSupport.waitForText(activity, "This lot already has another count. Confirm this one?");
        press(WhichButton.POSITIVE);
        // The confirmed count stands alone: 6.00, not 1 + 6 = 7.00.
        TestSupport.waitFor("the confirmed count", () -> ((TextView) view.findViewById(R.id.quantityScanned)).getText().toString().equals("6.00"));
    }
}
