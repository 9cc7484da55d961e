/*
 * Tests logout from the drawer. The user's row is deleted and the login activity is started. The
 * test then presets the library's static result as if an earlier sign-in were still held, walks
 * through login, library and back press by hand, and checks that no activity is started and no
 * user row returns.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.zalreza.loginlibrary.activity.MainLibActivity;
import com.zalreza.loginlibrary.model.LoginLibraryResponseModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalreza.xycomat.inventory.activities.LoginActivity;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.data.User;
import com.zalreza.xycomat.inventory.data.User_Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: logging out removes the stored user and opens the login, which signs no one in again unasked. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void removesTheUserAndOpensTheLogin() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        MainActivity main = TestSupport.mainActivity();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        // Querying the row by username gives null, so the stored user was deleted, not just signed
        // out in preferences.
        assertNull(SQLite.select().from(User.class).where(User_Table.username.eq("alice")).querySingle());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // the library still holds alice's earlier sign-in: back on its first screen hands none of it back
        MainLibActivity.Companion.setActivityResult(Activity.RESULT_OK);
        MainLibActivity.Companion.setResponse(new LoginLibraryResponseModel("http://127.0.0.1:2000/", "old-token", "alice", null, "SRV-0001", "COL-1", "LIC-1"));
        // The login is built from the intent logout started, and the library from the intent the
        // login starts. This chains the real hand-off between the screens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Intent library = shadowOf(login).getNextStartedActivity();
        MainLibActivity lib = Robolectric.buildActivity(MainLibActivity.class, library).setup().get();
        lib.onBackPressed();
        // The library's own result code and intent after the back press are fed to the login
        // exactly as the system would feed them.
        shadowOf(login).receiveResult(library, shadowOf(lib).getResultCode(), shadowOf(lib).getResultIntent());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SQLite.select().from(User.class).where(User_Table.username.eq("alice")).querySingle());
    }
}
