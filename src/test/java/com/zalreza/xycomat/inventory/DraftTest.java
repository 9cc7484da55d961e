/*
 * Exercises the offline draft screen from end to end under Robolectric. The signed-in user opens
 * it from the drawer, types codes into the search field and enters quantities in the dialog each
 * code opens. The test then deletes one draft by long press, sends the rest to the first listed
 * inventory and clears whatever remains. The view field holds the fragment's root and must be set
 * before draft() or dialog() is used. Every outcome is checked against the drafts StorageHelper
 * returns, not only against the screen.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.google.android.material.navigation.NavigationView;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.data.Draft;
import com.zalreza.xycomat.inventory.helpers.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** J9: codes and quantities kept offline, listed, deleted, then sent to a physical inventory. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {
    /**
     * Root view of the draft fragment. It is set once the fragment is found, and the helpers read
     * the search field from it.
     */
    private View view;

    /**
     * Takes whichever dialog was shown last, so each call has to follow the action that opened the
     * dialog it means to act on.
     */
    private MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Setting the code opens the quantity dialog, which dialog() then picks up. The quantity goes
     * in as key events, not setText, so any per-key filtering on the field applies. Example: "2.5"
     * becomes the events for '2', '.' and '5', and the positive button then confirms.
     */
    private void draft(String code, String quantity) {
        ((EditText) view.findViewById(R.id.search)).setText(code);
        // typed key by key, as the quantity's keyboard lets it
        EditText field = DialogInputExtKt.getInputField(dialog());
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(quantity.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
    }

    /**
     * Keys the signed-in user's drafts by code. If two drafts shared a code, only the last one
     * read would remain in the map.
     */
    private static Map<String, Draft> stored() {
        Map<String, Draft> drafts = new HashMap<>();
        for (Draft draft : StorageHelper.getDrafts("alice", false)) drafts.put(draft.code, draft);
        return drafts;
    }

    @Test
    public void keepsAddsDeletesAndSendsDrafts() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        MainActivity activity = TestSupport.mainActivity();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.offlineInventory, 0);
        // The fragment is looked up by tag, so the wait ends only once the navigation action has
        // added it.
        TestSupport.waitFor("the offline screen", () -> activity.getSupportFragmentManager().findFragmentByTag("DraftFragment") != null);
        view = activity.getSupportFragmentManager().findFragmentByTag("DraftFragment").requireView();
        // A visible empty view means the signed-in user starts with no drafts.
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty).getVisibility());
        // another user's draft of the same code stays his
        StorageHelper.saveDraft("P200", 1.0, 0, "bob");

        // a quantity above zero, nine digits and four decimals at most
        ((EditText) view.findViewById(R.id.search)).setText("L11");
        // One button is checked against every refused input: zero, five decimals, ten digits, and
        // a lone point with no digit.
        View ok = DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE);
        for (String refused : new String[]{"0", "1.23456", "1234567890", "."}) {
            DialogInputExtKt.getInputField(dialog()).setText(refused);
            assertFalse(refused, ok.isEnabled());
        }
        DialogInputExtKt.getInputField(dialog()).setText("3");
        ok.performClick();
        // A second draft of L11 adds 2.5 to the earlier 3 instead of making a new row. That is why
        // 5.5 is expected below.
        draft("L11", "2.5");
        draft("P200", "1");
        draft("ZZZ", "4");
        assertEquals(5.5, stored().get("L11").getQuantity(), 0);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Three rows, L11 once, P200 and ZZZ. The other user's P200 does not add a fourth.
        assertEquals(3, list.getAdapter().getItemCount());

        // Measure and layout make the RecyclerView create its rows, which getChildAt needs. The
        // third row is ZZZ, the code whose removal is waited on below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(2).performLongClick();
        assertTrue(TestSupport.screen(activity).contains("Delete this item?"));
        // Cancelling leaves the row in place, so the same child index is long-pressed again to
        // delete for real.
        DialogActionExtKt.getActionButton(dialog(), WhichButton.NEGATIVE).performClick();
        TestSupport.waitForText(activity, "Operation cancelled");
        list.getChildAt(2).performLongClick();
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        TestSupport.waitFor("the deletion", () -> !stored().containsKey("ZZZ"));

        view.findViewById(R.id.fabSend).performClick();
        TestSupport.waitForText(activity, "Choose an inventory");
        RecyclerView inventories = DialogListExtKt.getRecyclerView(dialog());
        inventories.measure(0, 0);
        inventories.layout(0, 0, 480, 800);
        assertEquals("Physical count, main store", TestSupport.texts(inventories.getChildAt(0)).get(0));
        inventories.getChildAt(0).performClick();
        // the product with several lots is refused, the lot's count is taken
        TestSupport.waitFor("the answered states", () -> stored().get("P200").getState() == 2 && stored().get("L11").getState() == 5);
        // The other user's draft of the same code keeps its quantity of 1.0 and state 0 after the
        // send.
        Draft bobs = StorageHelper.getDrafts("bob", false).get(0);
        assertEquals(1.0, bobs.getQuantity(), 0);
        assertEquals(0, bobs.getState());

        view.findViewById(R.id.fabClear).performClick();
        TestSupport.waitFor("the drafts cleared", () -> stored().isEmpty());
    }
}
