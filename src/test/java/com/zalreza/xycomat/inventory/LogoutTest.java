package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.navigation.NavigationView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalreza.xycomat.inventory.activities.LoginActivity;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.data.User;
import com.zalreza.xycomat.inventory.data.User_Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: logging out removes the stored user and opens the login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void removesTheUserAndOpensTheLogin() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        MainActivity main = TestSupport.mainActivity();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        assertNull(SQLite.select().from(User.class).where(User_Table.username.eq("alice")).querySingle());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
