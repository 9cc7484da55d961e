/*
 * Follows a language change from the drawer to a restart. MainActivity starts SettingsActivity for
 * a result, and choosing French stores "fr" and sets the result to OK. Handing that result back to
 * the main screen makes it ask to restart; accepting starts SplashActivity and finishes the main
 * screen. A MainActivity built afterwards then reads the stored language, so its locale and title
 * are French.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.google.android.material.navigation.NavigationView;
import com.zalreza.xycomat.inventory.activities.MainActivity;
import com.zalreza.xycomat.inventory.activities.SplashActivity;
import com.zalreza.xycomat.inventory.activities.setting.SettingsActivity;
import com.zalreza.xycomat.inventory.helpers.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** J10: a changed language offers a restart, and each new screen then uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changedLanguageOffersRestartAndApplies() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn();
        MainActivity main = TestSupport.mainActivity();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.params, 0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), request.intent.getComponent().getClassName());

        // Built from the recorded intent, so the settings screen receives what the main screen
        // sent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        // Until a language is picked the result stays cancelled, so leaving here would give the
        // main screen nothing to act on.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        ((RadioButton) settings.findViewById(R.id.languageFrench)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("fr", LocaleHelper.INSTANCE.getLanguage(RuntimeEnvironment.getApplication()));

        // The same intent lets Robolectric match the request code the main screen used.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted before the started activity is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only a new activity picks the language up; the old one finishes instead of changing in
        // place.
        assertEquals(Locale.FRENCH.getLanguage(), restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Inventaires", restarted.getTitle().toString());
    }
}
