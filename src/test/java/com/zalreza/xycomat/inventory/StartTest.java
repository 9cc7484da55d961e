/*
 * Checks where SplashActivity sends the user: to the login without a signed-in user, and to the
 * main screen only after signIn has stored alice with a token. A current user name set without a
 * sign-in still leads to the login.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.zalreza.xycomat.inventory.activities.LoginActivity;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.activities.SplashActivity;
import com.zalreza.xycomat.inventory.helpers.PrefsHelper;
import com.zalreza.xycomat.inventory.helpers.StorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J1: the launcher opens the login, or the main screen for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private String next(Class<?> activity) {
        // Builds a new SplashActivity for each call and returns the class name of the first
        // activity it starts; the argument is not read.
        Intent started = Shadows.shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutUserAndMainWithSignedInUser() {
        assertEquals(LoginActivity.class.getName(), next(SplashActivity.class));
        // a user known by name but holding no token is not signed in
        StorageHelper.getUser("carol");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser("carol");
        assertEquals(LoginActivity.class.getName(), next(SplashActivity.class));
        // Stores alice with the token from the login and makes her the current user, replacing
        // carol.
        TestSupport.signIn();
        assertEquals(MainActivity.class.getName(), next(SplashActivity.class));
    }
}
