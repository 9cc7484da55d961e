/*
 * Tests LoginActivity's handshake with the login library. On setup the activity starts the
 * library's MainLibActivity for a result, and each test plays that result back with receiveResult.
 * An OK result carrying a response should store a User, record the current user and open
 * MainActivity. A cancelled result should close the login without opening the main screen or
 * setting a current user.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalreza.loginlibrary.activity.MainLibActivity;
import com.zalreza.loginlibrary.app.LibConfig;
import com.zalreza.loginlibrary.model.InfoModel;
import com.zalreza.loginlibrary.model.LoginLibraryResponseModel;
import com.zalreza.xycomat.inventory.activities.LoginActivity;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.data.User;
import com.zalreza.xycomat.inventory.helpers.PrefsHelper;
import com.zalreza.xycomat.inventory.helpers.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** J2: the login goes through the library and keeps the user it hands back. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void storesTheReturnedUserAndOpensTheMainScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The request names the library's activity and passes an InfoModel with this app's service
        // GUID, app id and background colour.
        assertEquals(MainLibActivity.class.getName(), request.intent.getComponent().getClassName());
        InfoModel info = (InfoModel) request.intent.getSerializableExtra(LibConfig.APP_INFO);
        assertEquals(LibConfig.APP_XY_INVENTORY_GUID, info.getServiceGuid());
        assertEquals(LibConfig.APP_XY_INVENTAIRE, info.getAppId());
        assertEquals("#3F51B5", info.getBgdColor());

        // The arguments are all distinct so each stored field can be traced to one of them. The
        // first becomes the header, the second the token and the sixth the collection GUID.
        LoginLibraryResponseModel response = new LoginLibraryResponseModel("http://127.0.0.1:2000/", "tok-1", "bob", null, "SRV-0001", "COL-1", "LIC-1");
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(LibConfig.SERVER_RESPONSE, response));

        // The user is read back by the third argument, which is the username.
        User user = StorageHelper.getUser("bob");
        assertEquals("tok-1", user.getToken());
        assertEquals("http://127.0.0.1:2000/", user.getHeader());
        assertEquals("COL-1", user.getCollectionGuid());
        assertNull(user.getLiveToken());
        assertEquals("bob", PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser());
        // MainActivity is opened and the login activity finishes, so the login is not left on the
        // back stack.
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void closesWhenTheLibraryIsLeftWithoutSignIn() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        // Every started activity is drained, so a MainActivity start anywhere in the queue would
        // fail the test.
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            assertTrue(!next.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
        assertTrue(controller.get().isFinishing());
        // The current-user preference stays an empty string when nobody signed in.
        assertEquals("", PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser());
    }
}
