/*
 * Checks the information screen the drawer opens. The licence and collection labels are stored in
 * the library's preferences before the main screen starts. The test then captures the intent the
 * main screen starts and builds the information activity from that same intent, so any extras it
 * carries reach the screen under test.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zalreza.loginlibrary.activity.InformationsActivity;
import com.zalreza.loginlibrary.helper.LibPrefsHelper;
import com.zalreza.xycomat.inventory.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: the information screen shows the app version, the licence labels and the end date. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Test
    public void showsVersionLicencesAndEndDate() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        LibPrefsHelper prefs = LibPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLicenceLabel("Main licence");
        prefs.setCollectionLabel("Main store");
        MainActivity main = TestSupport.mainActivity();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.informations, 0);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow.
        Intent intent = shadowOf(main).getNextStartedActivity();

        InformationsActivity info = Robolectric.buildActivity(InformationsActivity.class, intent).setup().get();
        // This is the same version string the drawer header shows in MainScreenTest.
        assertEquals("1.0", ((TextView) info.findViewById(R.id.labelAppVersion)).getText().toString());
        assertEquals("Main licence", ((TextView) info.findViewById(R.id.labelLicence)).getText().toString());
        assertEquals("Main store", ((TextView) info.findViewById(R.id.labelCollection)).getText().toString());
        // no registration is stored here
        assertEquals("--/--/----", ((TextView) info.findViewById(R.id.licenceEndDate)).getText().toString());
        // The close button only has to finish the activity.
        info.findViewById(R.id.fabClose).performClick();
        assertEquals(true, info.isFinishing());
    }
}
