package com.zalreza.xycomat.inventory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalreza.loginlibrary.helper.ConnectionHelper;
import com.zalreza.loginlibrary.helper.LibPrefsHelper;
import com.zalreza.loginlibrary.model.InfoModel;
import com.zalreza.loginlibrary.model.UserModel;
import com.zalreza.xycomat.inventory.helpers.PrefsHelper;
import com.zalreza.xycomat.inventory.helpers.StorageHelper;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

/** Starts the server stand-in once per test JVM and waits for the app's asynchronous work. */
public final class TestSupport {
    public static final String SERVICE_GUID = "YOUR_XY_INVENTORY_GUID";
    private static boolean started;

    private TestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        if (!started) {
            try {
                ServerStandIn.start();
            } catch (BindException alreadyRunning) {
                // started by another test sandbox in this JVM
            }
            started = true;
        }
        // the library's discovery asks this machine only (each test starts with empty preferences)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LibPrefsHelper.PREF_DISCOVERY_ADDRESS, "127.0.0.1").commit();
    }

    public static InfoModel info() {
        return new InfoModel(SERVICE_GUID, "1.0", 3, "#3F51B5", "alice", null, null, null, null, null,
                null, null, null, null, null, null, null);
    }

    /** Runs the main looper until the condition holds, failing after 15 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Signs alice in on collection COL-1 of the local server, as the login library does, and stores her as the app does. */
    public static void signIn() {
        InfoModel info = info();
        info.setHeader("http://127.0.0.1:5901/");
        info.setCollectionGuid("COL-1");
        String[] token = new String[1];
        ConnectionHelper.login(info, new UserModel("alice", "secret1", "password"), (t, message) -> token[0] = t);
        waitFor("token", () -> token[0] != null);
        StorageHelper.saveUser("alice", token[0], "http://127.0.0.1:2000/", "SRV-0001", "COL-1", "LIC-1", null);
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser("alice");
    }

    /** MainActivity with alice signed in and her inventories loaded. */
    public static com.zalreza.xycomat.inventory.activities.MainActivity mainActivity() {
        com.zalreza.xycomat.inventory.activities.MainActivity activity =
                org.robolectric.Robolectric.buildActivity(com.zalreza.xycomat.inventory.activities.MainActivity.class).setup().get();
        waitFor("inventories", () -> !StorageHelper.getInventories("alice", 4).isEmpty());
        return activity;
    }

    /** Opens an inventory screen for the inventory with this server key, as MainFragment does. */
    public static <T extends androidx.fragment.app.Fragment> T open(com.zalreza.xycomat.inventory.activities.MainActivity activity,
                                                                    T fragment, String tag, int inventoryKey) {
        android.os.Bundle bundle = new android.os.Bundle();
        for (com.zalreza.xycomat.inventory.data.Inventory inventory : StorageHelper.getInventories("alice", 4)) {
            if (inventory.getKey() == inventoryKey) bundle.putInt("inv_id", inventory.getId());
        }
        fragment.setArguments(bundle);
        com.zalreza.xycomat.inventory.helpers.FragmentHelper.replaceFragment(activity, fragment, true, tag);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The texts of the window on top: the latest dialog while it shows, else the activity. */
    public static List<String> screen(android.app.Activity activity) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return texts(dialog.getWindow().getDecorView());
        return texts(activity.getWindow().getDecorView());
    }

    public static void waitForText(android.app.Activity activity, String text) {
        waitFor("\"" + text + "\" on screen", () -> screen(activity).contains(text));
    }

    /** Every text shown below the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
