/*
 * Covers the main screen. Before each test a server is started and the user signed in. The first
 * test checks the title, the drawer header (user, app version, and the server version that arrives
 * with the inventory list) and the drawer items. It also checks the quit dialog, whose "yes"
 * finishes the activity and deletes cached files. The second test checks the inventory list and
 * opens rows by type and role through clickRow.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.navigation.NavigationView;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.fragments.InventoryControlFragment;
import com.zalreza.xycomat.inventory.fragments.InventoryRealFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** J3 and J4: the main screen with its drawer and header, and the inventory list it loads. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
    }

    /**
     * The list is looked up again on every call because the fragment holding it can be replaced.
     */
    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void showsHeaderDrawerAndAsksBeforeQuitting() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Inventories", activity.getTitle().toString());
        View header = ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("alice", ((TextView) header.findViewById(R.id.header_user)).getText().toString());
        assertEquals("1.0", ((TextView) header.findViewById(R.id.header_app_version)).getText().toString());
        // The server version fills in only with the inventory answer, so the header is checked
        // after the list has rows.
        TestSupport.waitFor("inventories", () -> list(activity).getAdapter().getItemCount() > 0);
        assertEquals("Server version 2.3.1", ((TextView) header.findViewById(R.id.header_worksverion)).getText().toString());

        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(android.view.Gravity.START, false);
        assertTrue(TestSupport.texts(activity.findViewById(R.id.navigation_view)).containsAll(
                java.util.Arrays.asList("Inventories", "Offline inventory", "Settings", "Information", "Log out")));

        // createNewFile returns true only if the file did not exist yet, so the test starts with a
        // known cache entry.
        File cached = new File(activity.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        activity.onBackPressed();
        MaterialDialog quit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(quit.getView()).contains("Quit the application?"));
        DialogActionExtKt.getActionButton(quit, WhichButton.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        // Confirming the quit deletes the cache file as well as finishing the activity.
        assertTrue(!cached.exists());
    }

    @Test
    public void listsInventoriesAndOpensEachByTypeAndRole() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seven inventories are expected, and the one from another collection is not among them.
        TestSupport.waitFor("inventories", () -> list(activity).getAdapter().getItemCount() == 7);
        list(activity).measure(0, 0);
        // A 4000-pixel layout lets all seven rows exist as children, and clickRow searches only
        // children.
        list(activity).layout(0, 0, 480, 4000);
        assertTrue(TestSupport.texts(list(activity)).contains("Physical count, main store"));
        // the annex's inventory belongs to another collection
        assertTrue(!TestSupport.texts(list(activity)).contains("Annex count"));

        clickRow(activity, "Real-time, main store");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof InventoryRealFragment);
        // Popping back rebuilds the inventory list, so the test waits for seven rows and lays it
        // out again before the next click.
        activity.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.waitFor("inventories again", () -> list(activity).getAdapter().getItemCount() == 7);
        list(activity).layout(0, 0, 480, 4000);

        clickRow(activity, "Physical, choose a role");
        // An inventory with no fixed role asks which role to take. The negative answer opens the
        // controller fragment.
        Dialog role = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(((MaterialDialog) role).getView()).contains("Which role do you take in this inventory?"));
        DialogActionExtKt.getActionButton((MaterialDialog) role, WhichButton.NEGATIVE).performClick();
        // Idling runs the pending fragment transaction before the frame's fragment is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof InventoryControlFragment);
        assertEquals("Physical inventory | Controller", activity.getSupportActionBar().getSubtitle().toString());
    }

    /**
     * Clicks the first row whose texts contain the designation and idles so the click's effects
     * run. If nothing matches, the error lists every text in the list.
     */
    private static void clickRow(MainActivity activity, String designation) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(designation)) {
                list.getChildAt(i).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No row " + designation + " in " + TestSupport.texts(list));
    }
}
