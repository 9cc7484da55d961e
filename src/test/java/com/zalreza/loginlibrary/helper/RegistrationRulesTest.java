/*
 * Stores an encrypted registration answer in the library preferences, starts MainLibActivity and
 * reads which fragment it opens. The cases are an expired answer and the same answer read with a
 * different app GUID. Two date helpers are also checked: formatting a stored end date and parsing
 * Date.toString text back.
 */
package com.zalreza.loginlibrary.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.zalreza.loginlibrary.activity.MainLibActivity;
import com.zalreza.loginlibrary.app.LibConfig;
import com.zalreza.loginlibrary.model.RegisterResponseModel;
import com.zalreza.xycomat.inventory.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/** Expiry of a stored registration: an expired one is released and the registration asked again. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesTest {

    /**
     * Puts the given registration answer and a licence GUID into preferences before the activity
     * is built, so its start-up check sees them, and returns the tag of the fragment that is then
     * shown.
     */
    private static String fragmentShown(String regResponse) {
        LibPrefsHelper prefs = LibPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.setRegResponse(regResponse);
        prefs.setLicenceGuid("LIC-1");
        MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class,
                new Intent().putExtra(LibConfig.APP_INFO, TestSupport.info())).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(com.zalreza.loginlibrary.R.id.frame).getTag();
    }

    @Test
    public void expiredOrUnreadableRegistrationAsksToRegisterAgain() {
        LibPrefsHelper prefs = LibPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAppGuid("device-guid");
        String expired = "{\"EndDate\":\"2020-01-31T00:00:00\",\"LicenceGuid\":\"LIC-1\"}";
        // The answer is encrypted with the app GUID as key, so reading it back depends on that
        // same GUID being stored.
        String stored = EncryptionService.encrypt(expired.getBytes(StandardCharsets.UTF_8), "device-guid");
        // Before any answer is stored, reading the registration gives null.
        RegisterResponseModel read = LibHelper.getRegisterResponse(RuntimeEnvironment.getApplication());
        assertNull(read);
        prefs.setRegResponse(stored);
        // Once stored, the answer decrypts and its end date formats as day, month and year
        // separated by slashes.
        assertEquals("31/01/2020", LibHelper.formatStringDate(LibHelper.getRegisterResponse(RuntimeEnvironment.getApplication()).getEndDate()));

        // An expired registration opens the register fragment and clears both the stored answer
        // and the licence GUID to empty strings.
        assertEquals("REGISTER_FRGMENT", fragmentShown(stored));
        assertEquals("", prefs.getRegResponse());
        assertEquals("", prefs.getLicenceGuid());

        // read with another device's GUID, a registration is not one
        prefs.setAppGuid("other-device");
        assertEquals("REGISTER_FRGMENT", fragmentShown(stored));

        // the phone's max date is kept as Date.toString() text and read back
        Date now = new Date(1_700_000_000_000L);
        // Date.toString drops milliseconds, so the round trip is compared in whole seconds.
        assertEquals(now.getTime() / 1000, LibHelper.getDateFromString(now.toString()).getTime() / 1000);
    }
}
