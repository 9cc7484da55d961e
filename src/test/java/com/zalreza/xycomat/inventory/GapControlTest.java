package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

/** J6: the gaps of a physical inventory, one corrected with a new quantity. */
@RunWith(RobolectricTestRunner.class)
public class GapControlTest {

    @Test
    public void correctsAGapWithAWholeQuantity() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        MainActivity activity = TestSupport.mainActivity();
        View view = TestSupport.open(activity, new InventoryControlFragment(), "InventoryControlFragment", 2).requireView();
        assertEquals("Physical inventory | Controller", activity.getSupportActionBar().getSubtitle().toString());
        RecyclerView list = view.findViewById(R.id.recyclerView);
        TestSupport.waitFor("the gaps", () -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains("P300 | L31")) row = list.getChildAt(i);
        }
        assertTrue(TestSupport.texts(row).contains("12.00   |   0.00"));
        row.performClick();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View ok = DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE);
        // whole numbers above zero only
        for (String refused : new String[]{"1.5", "0", "-3"}) {
            DialogInputExtKt.getInputField(dialog).setText(refused);
            assertFalse(refused, ok.isEnabled());
        }
        DialogInputExtKt.getInputField(dialog).setText("12");
        assertTrue(ok.isEnabled());
        ok.performClick();
        TestSupport.waitForText(activity, "Saved");
        TestSupport.waitFor("the corrected gap gone", () -> list.getAdapter().getItemCount() == 3);
    }
}
