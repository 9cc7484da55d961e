/*
 * Restarts MainActivity after re-saving the signed-in user with a header or token that cannot
 * succeed, then checks the message and the error layout the inventory list shows for an HTTP error
 * and for a transport failure.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.data.User;
import com.zalreza.xycomat.inventory.helpers.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4's error path: the inventory list's HTTP error and transport failure shown with the error layout. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionFailureTest {

    /**
     * Keeps the signed-in user's server UID, saves the given token and header with fixed
     * collection and licence GUIDs and no live token, then builds MainActivity, whose list request
     * fails in each case.
     */
    private MainActivity mainWith(String header, String token) {
        User user = StorageHelper.getUser("alice");
        StorageHelper.saveUser("alice", token, header, user.getServerUid(), "COL-1", "LIC-1", null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsTheErrorLayoutAndMessage() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        // A token the server rejects shows the HTTP status and its text.
        MainActivity activity = mainWith("http://127.0.0.1:2000/", "expired-token");
        TestSupport.waitForText(activity, "401 - Unauthorized");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());

        // nothing listens on port 9
        activity = mainWith("http://127.0.0.1:9/", "expired-token");
        // With no listener there is no HTTP status, so the generic failure text appears in the
        // same error layout.
        TestSupport.waitForText(activity, "Failure - unknown error");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());
    }
}
