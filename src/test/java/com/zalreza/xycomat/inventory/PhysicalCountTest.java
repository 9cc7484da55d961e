/*
 * Drives the counter's screen for a physical inventory. setUp starts the server, signs in and
 * opens the physical fragment through TestSupport.open. The activity and view fields are shared
 * with the type and text helpers. One test looks up a single lot, sends counts and handles a
 * recount that needs confirming. The other checks the scan mode survives a menu rebuild, then
 * picks one of several lots and reports an unknown code.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.fragments.InventoryPhysicalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J5: a code typed, its item and lots shown, the count sent and each answer handled. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalCountTest {
    private MainActivity activity;
    private View view;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        activity = TestSupport.mainActivity();
        view = TestSupport.open(activity, new InventoryPhysicalFragment(), "InventoryPhysicalFragment", 1).requireView();
    }

    /**
     * Sets the text directly, so the listeners on the field react just as they would to input.
     */
    private void type(int field, String text) {
        ((EditText) view.findViewById(field)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void countsALotAndConfirmsADifferentRecount() {
        assertEquals("Physical inventory | Counter", activity.getSupportActionBar().getSubtitle().toString());
        // lot L31 of inventory 1 is counted by no other test: the server keeps its counts for the whole run
        type(R.id.search, "L31");
        // The item panel becomes visible only after the code has been looked up.
        TestSupport.waitFor("the item", () -> view.findViewById(R.id.itemLayout).getVisibility() == View.VISIBLE);
        assertEquals("Aspirin 100 mg", text(R.id.designation));
        assertEquals("C-31", text(R.id.nlot));
        assertEquals("12.00", text(R.id.quantity));
        assertEquals("2027/09/30", text(R.id.exp));

        // a lone decimal point is no quantity: nothing is sent
        type(R.id.newQuantity, ".");
        // Nothing is sent for a lone point, so the panel can be checked at once with no wait.
        view.findViewById(R.id.fabValidate).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.itemLayout).getVisibility());
        type(R.id.newQuantity, "11");
        view.findViewById(R.id.fabValidate).performClick();
        TestSupport.waitForText(activity, "Saved");

        // another count of the same lot: the server asks to confirm, and takes the same count resent
        type(R.id.newQuantity, "9");
        view.findViewById(R.id.fabValidate).performClick();
        TestSupport.waitForText(activity, "This lot already has another count. Confirm this one?");
        // Cancelling leaves the question unanswered. The progress view still has to reach GONE.
        ShadowDialog.getLatestDialog().cancel();
        TestSupport.waitFor("the loading ended", () -> view.findViewById(R.id.progress).getVisibility() == View.GONE);
        // A new value of 10, confirmed this time, should be saved.
        type(R.id.newQuantity, "10");
        view.findViewById(R.id.fabValidate).performClick();
        TestSupport.waitForText(activity, "This lot already has another count. Confirm this one?");
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        // After a saved recount the quantity field is empty while the item stays on screen, and
        // that pair is what the wait checks for.
        TestSupport.waitFor("the recount saved", () -> text(R.id.newQuantity).isEmpty() && view.findViewById(R.id.itemLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void picksOneOfSeveralLotsAndReportsUnknownCodes() {
        // the menu made again keeps the stored scan mode
        int mode = view.findViewById(R.id.scanLayout).getVisibility();
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mode, view.findViewById(R.id.scanLayout).getVisibility());

        // P200 has several lots, so typing it opens a lot chooser instead of showing an item.
        type(R.id.search, "P200");
        TestSupport.waitForText(activity, "Choose a lot");
        MaterialDialog lots = (MaterialDialog) ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = DialogListExtKt.getRecyclerView(lots);
        // findViewHolderForAdapterPosition finds nothing until the dialog's list has been measured
        // and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitFor("the second lot", () -> text(R.id.nlot).equals("B-22"));

        // An unknown code shows the error text and the error image.
        type(R.id.search, "NOPE");
        TestSupport.waitForText(activity, "404 - Item not found");
        assertEquals(View.VISIBLE, view.findViewById(R.id.errorImage).getVisibility());
    }
}
