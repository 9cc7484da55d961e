/*
 * Checks that a scan started from the physical inventory screen is launched through the activity
 * with the scanner's request code, and that the result handed back to the activity reaches the
 * fragment. A cancelled result shows "Operation cancelled". A result carrying the code L31 makes
 * the screen look that item up and show it.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.fragments.InventoryPhysicalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;


/** J14: a scan result reaching MainActivity goes to the inventory screen on show. */
@RunWith(RobolectricTestRunner.class)
public class ScanRoutingTest {

    @Test
    public void handsTheScannedCodeToTheInventoryScreen() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        MainActivity activity = TestSupport.mainActivity();
        // Inventory key 1 is mapped to its local id by TestSupport.open before the fragment is
        // shown.
        View view = TestSupport.open(activity, new InventoryPhysicalFragment(), "InventoryPhysicalFragment", 1).requireView();
        // the scan starts from the screen's menu and its result comes back to the activity
        view.findViewById(R.id.fabScan).performClick();
        // This call takes the recorded request off the queue, so the second scan below needs a
        // fresh one.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // receiveResult looks up the request code recorded for scan.intent, so the activity gets
        // the result under the same code asserted above.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, new Intent());
        TestSupport.waitForText(activity, "Operation cancelled");

        view.findViewById(R.id.fabScan).performClick();
        scan = shadowOf(activity).getNextStartedActivityForResult();
        // "SCAN_RESULT" is the extra IntentIntegrator reads the scanned contents from.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "L31"));
        // The designation arrives only after the server lookup of L31, hence the wait rather than
        // a direct check.
        TestSupport.waitFor("the scanned item", () -> ((TextView) view.findViewById(R.id.designation)).getText().toString().equals("Aspirin 100 mg"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.itemLayout).getVisibility());
    }
}
