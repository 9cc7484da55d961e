/*
 * Drives the login library's screens under Robolectric against the local server that TestSupport
 * starts, each test beginning from a MainLibActivity built with TestSupport's app info. Screens
 * are swapped in through FragmentHelper and the main looper is idled so posted work runs, while
 * later network answers are awaited with TestSupport.waitFor and waitForText. MainLibActivity.info
 * and the companion's response are static and carry state from screen to screen, so several tests
 * set info fields by hand to enter the flow partway. The final checks read the result the activity
 * finishes with.
 */
package com.zalreza.loginlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalreza.loginlibrary.activity.MainLibActivity;
import com.zalreza.loginlibrary.app.LibConfig;
import com.zalreza.loginlibrary.fragment.CollectionsFragment;
import com.zalreza.loginlibrary.fragment.LicencesFragment;
import com.zalreza.loginlibrary.fragment.LiveLoginFragment;
import com.zalreza.loginlibrary.fragment.LocalLoginFragment;
import com.zalreza.loginlibrary.fragment.ServersFragment;
import com.zalreza.loginlibrary.helper.FragmentHelper;
import com.zalreza.loginlibrary.helper.LibPrefsHelper;
import com.zalreza.loginlibrary.model.CollectionModel;
import com.zalreza.loginlibrary.model.InfoModel;
import com.zalreza.loginlibrary.model.LicenceModel;
import com.zalreza.loginlibrary.model.LiveServerModel;
import com.zalreza.loginlibrary.model.LoginLibraryResponseModel;
import com.zalreza.xycomat.inventory.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** L1 to L7 and L9: the library's screens, each opened after MainLibActivity started (behind its registration check). */
@RunWith(RobolectricTestRunner.class)
public class LoginLibraryTest {
    private MainLibActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be up before any screen in the test sends a request.
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainLibActivity.class,
                new Intent().putExtra(LibConfig.APP_INFO, TestSupport.info())).setup().get();
    }

    /**
     * Puts the fragment in the frame through FragmentHelper with its flag set, reads the
     * fragment's view, and then idles the main looper so work posted during creation runs before
     * the test goes on. The view is read before idling, so requireView has to succeed right after
     * replaceFragment.
     */
    private View show(Fragment fragment, String tag) {
        FragmentHelper.replaceFragment(activity, fragment, true, tag);
        View view = fragment.requireView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * The fragment now in the activity's frame container; tests tell the current screen by its tag
     * or its class.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Clicks the first row whose texts contain the label. The list is measured and laid out by
     * hand at 480 by 2000 pixels because it creates no child views until layout runs. A label
     * found in no row fails with every text the list showed.
     */
    private static void click(RecyclerView list, String label) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(label)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label + " not in " + TestSupport.texts(list));
    }

    @Test
    public void entryAsksToRegisterWithoutRegistration() {
        // With no stored registration the activity opens the register fragment, and the stored app
        // id is expected to be 3.
        assertEquals("REGISTER_FRGMENT", shown().getTag());
        assertEquals(3, LibPrefsHelper.getInstance(activity).getAppId());
    }

    @Test
    public void registrationEndsInTheLicenceServicesRefusal() {
        View view = shown().requireView();
        // Submitting the empty form first must bring up the e-mail prompt.
        view.findViewById(R.id.loginButton).performClick();
        TestSupport.waitForText(activity, "Enter your e-mail");

        ((EditText) view.findViewById(R.id.email)).setText("admin@example.com");
        ((EditText) view.findViewById(R.id.password)).setText("wrong");
        // Wrong credentials show the refusal, and the error layout's back button returns to the
        // form for the next try.
        view.findViewById(R.id.loginButton).performClick();
        TestSupport.waitForText(activity, "Wrong e-mail or password");
        view.findViewById(R.id.errorBackButton).performClick();

        ((EditText) view.findViewById(R.id.email)).setText("secure@example.com");
        ((EditText) view.findViewById(R.id.password)).setText("admin2");
        view.findViewById(R.id.loginButton).performClick();
        // Correct credentials for this account lead to the second-factor step rather than a
        // result.
        TestSupport.waitFor("the code step", () -> view.findViewById(R.id.doubleAuthLayout).getVisibility() == View.VISIBLE);
        ((EditText) view.findViewById(R.id.code)).setText("12345");
        // Five digits leave the code field in error. Setting the sixth digit submits with no
        // button press. The licence service answers 403, the error layout shows, and the stored
        // registration answer stays empty.
        assertTrue(((com.google.android.material.textfield.TextInputLayout) view.findViewById(R.id.layoutCode)).isErrorEnabled());
        ((EditText) view.findViewById(R.id.code)).setText("123456");
        TestSupport.waitForText(activity, " 403 - The licence service refused the request");
        assertEquals(View.VISIBLE, view.findViewById(R.id.errorLayout).getVisibility());
        assertEquals("", LibPrefsHelper.getInstance(activity).getRegResponse());
    }

    @Test
    public void serversFoundOnTheNetworkOpenTheirLicences() {
        // The server list starts searching as soon as it is shown; the checks below confirm that
        // the found server's header and server UID were taken over.
        View view = show(new ServersFragment(), LibConfig.SERVERS_FRAGMENT);
        // the only server found offers this app's service: it opens at once
        TestSupport.waitFor("the licences", () -> shown() instanceof LicencesFragment);
        assertEquals("http://127.0.0.1:5901/", MainLibActivity.info.getHeader());
        assertEquals("SRV-0001", MainLibActivity.Companion.getResponse().getServerUid());

        // Back on the server list, the manual entry dialog refuses an empty address with a
        // message.
        activity.getSupportFragmentManager().popBackStackImmediate();
        view.findViewById(R.id.fabManaul).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputIpAddress)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitForText(activity, "Fill in the address and both ports");
        // a port out of range is refused the same way
        view.findViewById(R.id.fabManaul).performClick();
        dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputIpAddress)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.inputPort)).setText("99999999999");
        // After the looper is idled the server list is still shown, so no licence screen was
        // opened for that port.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof ServersFragment);

        // nothing answers at this address: the search ends in the no-data view
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(LibPrefsHelper.PREF_DISCOVERY_ADDRESS, "127.0.0.2").commit();
        // With the discovery address pointed where nothing answers, a fresh server screen ends in
        // its no-data view.
        View none = show(new ServersFragment(), LibConfig.SERVERS_FRAGMENT);
        TestSupport.waitFor("the no-data view", () -> none.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void liveSignInFormatsTheIdAndShowsRefusals() {
        View view = show(new LiveLoginFragment(), LibConfig.LIVE_LOGIN_FRAGMENT);
        // left while its sign-in is under way: the answer finds no screen and is dropped
        ((EditText) view.findViewById(R.id.email)).setText("1234567890");
        ((EditText) view.findViewById(R.id.password)).setText("nope");
        view.findViewById(R.id.loginButton).performClick();
        activity.getSupportFragmentManager().popBackStackImmediate();
        // A second instance is shown so the remaining checks start from an empty form.
        view = show(new LiveLoginFragment(), LibConfig.LIVE_LOGIN_FRAGMENT);
        EditText id = view.findViewById(R.id.email);
        id.setText("1234567890");
        // Ten digits are regrouped as three, three, three and one as they are typed, and spaces
        // typed elsewhere are redone to that same grouping.
        assertEquals("123 456 789 0", id.getText().toString());
        id.setText("12 34 5678901");
        assertEquals("123 456 789 0", id.getText().toString());
        ((EditText) view.findViewById(R.id.password)).setText("nope");
        view.findViewById(R.id.loginButton).performClick();
        // A wrong password shows the server's text after the unknown-error prefix; the other
        // account then gets the expired-subscription refusal.
        TestSupport.waitForText(activity, "Unknown error | Wrong password");

        id.setText("5555555555");
        ((EditText) view.findViewById(R.id.password)).setText("live2");
        view.findViewById(R.id.loginButton).performClick();
        TestSupport.waitForText(activity, "Subscription expired");

        // a QR code carries "token;id", more than ten characters in all
        view.findViewById(R.id.qrButton).performClick();
        // Each scan is answered by feeding a result back to the activity the button started. The
        // first payload is refused as invalid. The first part of the second payload is later
        // stored, grouped, as the live id.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1234;live"));
        TestSupport.waitForText(activity, "Invalid QR code");
        view.findViewById(R.id.qrButton).performClick();
        scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1234567890;live1"));
        // one licence: it opens at once, on to its collections
        TestSupport.waitFor("the collections", () -> shown() instanceof CollectionsFragment);
        assertEquals("123 456 789 0", LibPrefsHelper.getInstance(activity).getLiveId());
        assertEquals("https://live.service.example", MainLibActivity.info.getLiveHeader());
    }

    @Test
    public void licencesFromTheServerOpenTheirCollections() {
        // The header is set by hand so the licences load from the local server without discovery.
        // Both licences arrive asynchronously, hence the wait on the adapter's count.
        MainLibActivity.info.setHeader("http://127.0.0.1:5901/");
        View view = show(LicencesFragment.Companion.newInstance(new LiveServerModel()), LibConfig.LICENCES_FRAGMENT);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        TestSupport.waitFor("the licences", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A licence without collections stays on this screen with a message, while one with
        // collections opens them and stores its label.
        click(list, "Empty licence");
        TestSupport.waitForText(activity, "This licence has no collection");
        click(list, "Main licence");
        TestSupport.waitFor("the collections", () -> shown() instanceof CollectionsFragment);
        assertEquals("Main licence", LibPrefsHelper.getInstance(activity).getLicenceLabel());
    }

    @Test
    public void collectionStoredByGuidOpensDirectly() {
        // A collection GUID already in info selects that collection from the licence without a
        // click; the sign-in opens and the collection's label and id are stored.
        MainLibActivity.info.setCollectionGuid("COL-2");
        LicenceModel licence = new LicenceModel(1, "LIC-1", "Main licence", Arrays.asList(
                new CollectionModel(10, "MS", "COL-1", "Main store", null), new CollectionModel(11, "AN", "COL-2", "Annex", null)));
        show(CollectionsFragment.Companion.newInstance(licence), LibConfig.COLLECTIONS_FRAGMENT);
        TestSupport.waitFor("the sign-in", () -> shown() instanceof LocalLoginFragment);
        assertEquals("Annex", LibPrefsHelper.getInstance(activity).getCollectionLabel());
        assertEquals(Integer.valueOf(11), MainLibActivity.info.getCollectionId());
    }

    @Test
    public void localSignInHandsTheResultBackToTheApp() {
        // The values that discovery and the earlier screens would set are put into info directly
        // so the local sign-in can run on its own; the stored user name comes prefilled.
        InfoModel info = MainLibActivity.info;
        info.setHeader("http://127.0.0.1:5901/");
        info.setAddress("127.0.0.1");
        info.setPort(2000);
        info.setCollectionGuid("COL-1");
        info.setLicenceGuid("LIC-1");
        info.setServerUid("SRV-0001");
        View view = show(new LocalLoginFragment(), LibConfig.LOGIN_FRAGMENT);
        assertEquals("alice", ((EditText) view.findViewById(R.id.user)).getText().toString());
        // Submitting without a password is refused before any request.
        view.findViewById(R.id.loginButton).performClick();
        TestSupport.waitForText(activity, "Enter your password");

        ((EditText) view.findViewById(R.id.password)).setText("wrong");
        view.findViewById(R.id.loginButton).performClick();
        TestSupport.waitForText(activity, "400 - The user name or password is incorrect.");
        // back without a result steps back instead of leaving
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());

        // A fresh sign-in screen with the right password finishes the activity with RESULT_OK and
        // the response as a serializable extra. The response header is built from the address and
        // port set above, not copied from info's header.
        view = show(new LocalLoginFragment(), LibConfig.LOGIN_FRAGMENT);
        ((EditText) view.findViewById(R.id.password)).setText("secret1");
        view.findViewById(R.id.loginButton).performClick();
        TestSupport.waitFor("the result", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LoginLibraryResponseModel response = (LoginLibraryResponseModel) shadowOf(activity).getResultIntent()
                .getSerializableExtra(LibConfig.SERVER_RESPONSE);
        assertEquals("http://127.0.0.1:2000/", response.getHeader());
        assertEquals("alice", response.getUser());
        assertEquals("COL-1", response.getCollectionGuid());
        assertNotNull(response.getToken());
    }

    @Test
    public void liveSignInReachesTheInventoriesThroughTheRelay() {
        // A live sign-in with a single licence reaches the collections at once. Choosing a
        // collection and signing in locally then gives a response whose header is the live service
        // and which carries a live token.
        View view = show(new LiveLoginFragment(), LibConfig.LIVE_LOGIN_FRAGMENT);
        ((EditText) view.findViewById(R.id.email)).setText("1234567890");
        ((EditText) view.findViewById(R.id.password)).setText("live1");
        view.findViewById(R.id.loginButton).performClick();
        TestSupport.waitFor("the collections", () -> shown() instanceof CollectionsFragment);
        click(shown().requireView().findViewById(R.id.recyclerView), "Main store");
        TestSupport.waitFor("the sign-in", () -> shown() instanceof LocalLoginFragment);
        view = shown().requireView();
        ((EditText) view.findViewById(R.id.password)).setText("secret1");
        view.findViewById(R.id.loginButton).performClick();
        TestSupport.waitFor("the result", activity::isFinishing);
        LoginLibraryResponseModel response = MainLibActivity.Companion.getResponse();
        assertEquals("https://live.service.example/", response.getHeader());
        assertNotNull(response.getLiveToken());

        // the app's own requests then go through the relay
        com.zalreza.xycomat.inventory.helpers.StorageHelper.saveUser(response.getUser(), response.getToken(), response.getHeader(),
                response.getServerUid(), response.getCollectionGuid(), response.getLicenceGuid(), response.getLiveToken());
        // A one-element array lets the lambda record the count the callback passes; it stays null
        // until the callback runs, which is what the wait below polls.
        Integer[] count = new Integer[1];
        com.zalreza.xycomat.inventory.helpers.ConnectionHelper.getInvList(activity,
                com.zalreza.xycomat.inventory.helpers.StorageHelper.getUser("alice"), (success, n, message) -> count[0] = n);
        TestSupport.waitFor("the inventories", () -> count[0] != null);
        assertEquals(Integer.valueOf(7), count[0]);
    }

    @Test
    public void backOnTheFirstScreenReturnsToTheAppWithoutSignIn() {
        // Back on the first screen finishes with RESULT_CANCELED, yet the result intent still
        // carries a response extra.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra(LibConfig.SERVER_RESPONSE));
    }
}
