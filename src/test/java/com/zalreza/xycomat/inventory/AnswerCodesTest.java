/*
 * Feeds answer codes straight into the response handlers of the physical, control and real-time
 * count fragments and waits for the text each one shows. Each fragment is opened through
 * TestSupport after sign-in, with a different number as the last argument. On the real-time screen
 * a refusal comes up in the error dialog, and that dialog is closed before the next code is tried.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertTrue;

import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.fragments.InventoryControlFragment;
import com.zalreza.xycomat.inventory.fragments.InventoryPhysicalFragment;
import com.zalreza.xycomat.inventory.fragments.InventoryRealFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server's answer codes of each count screen, and the message each shows. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCodesTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        activity = TestSupport.mainActivity();
    }

    private void shows(String text) {
        TestSupport.waitForText(activity, text);
    }

    /** A refusal shows in the error dialog, closed before the next. */
    private void refuses(String text) {
        shows(text);
        assertTrue(TestSupport.screen(activity).contains("Server error"));
        // Closing the dialog keeps its message from matching the next check.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void physicalAndControlCounts() {
        InventoryPhysicalFragment physical = TestSupport.open(activity, new InventoryPhysicalFragment(), "InventoryPhysicalFragment", 1);
        // Codes 3, 4 and 5, and also -1, put the message in parentheses after a fixed phrase; an
        // unlisted code such as 7 shows the message as sent.
        physical.sendItemResponse(4, "m4");
        shows("Counter mode (m4)");
        physical.sendItemResponse(3, "m3");
        shows("Server error (m3)");
        physical.sendItemResponse(5, "m5");
        shows("Not allowed by the server (m5)");
        physical.sendItemResponse(-1, "Failure - unknown error");
        shows("Server error (Failure - unknown error)");
        physical.sendItemResponse(7, "as sent");
        shows("as sent");
        // Code 400 with an empty message shows the code with a fixed text, while -2 shows its
        // message unchanged.
        physical.getItemResponse(400, null, "");
        shows("400 - Inventory not found");
        physical.getItemResponse(-2, null, "Failure - unknown error");
        shows("Failure - unknown error");

        InventoryControlFragment control = TestSupport.open(activity, new InventoryControlFragment(), "InventoryControlFragment", 2);
        control.sendItemResponse(4, "c4");
        shows("Counter mode (c4)");
        control.sendItemResponse(5, "c5");
        shows("Not allowed by the server (c5)");
        // Code 2 on the control screen asks to confirm a second count for the lot instead of
        // reporting an error.
        control.sendItemResponse(2, "");
        shows("This lot already has another count. Confirm this one?");
    }

    @Test
    public void realTimeCounts() {
        InventoryRealFragment real = TestSupport.open(activity, new InventoryRealFragment(), "InventoryRealFragment", 7);
        // Each pair is a code and the text expected in the error dialog. Code 10 keeps the message
        // in parentheses, and the unlisted 42 shows the message alone.
        String[][] refusals = {
                {"5", "This lot was already counted"}, {"6", "Accumulating counts is not allowed"},
                {"7", "Overriding counts is not allowed"}, {"8", "Ending batches is not allowed"},
                {"9", "Action not supported"}, {"10", "The server failed (m10)"},
                {"11", "Choose how to combine with the earlier count"}, {"42", "m42"}};
        for (String[] refusal : refusals) {
            real.sendItemResponse(Integer.parseInt(refusal[0]), "m" + refusal[0]);
            refuses(refusal[1]);
        }
        // Code 2 is shown as a save with a stock movement, not as a refusal.
        real.sendItemResponse(2, "");
        shows("Saved, with a stock movement");
        // Ending batches and finalizing map codes their own way: 2 means one thing when ending
        // batches and another when finalizing, and finalize code 3 shows the server's message as
        // sent.
        real.endBatchesResponse(3, "");
        refuses("Batch management is off");
        real.endBatchesResponse(2, "");
        refuses("Ending batches is not allowed");
        real.endBatchesResponse(4, "");
        refuses("The server failed");
        real.finalizeInventoryResponse(2, "x");
        refuses("The server failed");
        real.finalizeInventoryResponse(3, "as sent");
        refuses("as sent");
    }
}
