/*
 * Tests the push-token path. The token sent for a mobile licence through
 * ConnectionHelper.syncFCMToken is refused here, and the test checks that answer. It then feeds
 * licence states straight into MainActivity: a null state changes nothing, while a state with
 * every flag false clears the stored registration and deletes the signed-in user's row.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zalreza.loginlibrary.helper.LibPrefsHelper;
import com.zalreza.loginlibrary.model.MobileLicenceStateModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.data.User;
import com.zalreza.xycomat.inventory.data.User_Table;
import com.zalreza.xycomat.inventory.helpers.ConnectionHelper;
import com.zalreza.xycomat.inventory.helpers.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: the push token goes to the licence service for a registered mobile licence; its state is acted on. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void sendsTheTokenAndReleasesALicenceNoLongerActive() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        MainActivity main = TestSupport.mainActivity();
        // no token is made up: Firebase gives none here, so none was stored
        assertEquals("", PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getFCMToken());

        // A one-element array lets the anonymous callback record the answer. A null value means no
        // answer has come yet.
        Boolean[] sent = new Boolean[1];
        ConnectionHelper.syncFCMToken("MOBILE-1", "token-1", new ConnectionHelper.SyncFCMInterface() {
            @Override
            public void syncFCMTokenResponse(boolean success, String errorMessage) {
                sent[0] = success;
            }

            // Only the sync answer is checked, so the licence-state callback does nothing here.
            @Override
            public void getMobileLicenceStateResponse(MobileLicenceStateModel model) {
            }
        });
        TestSupport.waitFor("the licence service's answer", () -> sent[0] != null);
        assertFalse("the licence service refuses", sent[0]);

        LibPrefsHelper.getInstance(main).setRegResponse("stored");
        // A null state must leave the stored registration response as it was.
        main.getMobileLicenceStateResponse(null);
        assertEquals("stored", LibPrefsHelper.getInstance(main).getRegResponse());
        // With all four flags false, the registration response becomes an empty string and the
        // user's stored row is removed.
        main.getMobileLicenceStateResponse(new MobileLicenceStateModel(false, false, false, false));
        assertEquals("", LibPrefsHelper.getInstance(main).getRegResponse());
        assertNull(SQLite.select().from(User.class).where(User_Table.username.eq("alice")).querySingle());
    }
}
