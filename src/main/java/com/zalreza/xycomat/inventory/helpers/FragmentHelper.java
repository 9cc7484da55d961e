/*
 * Swaps, pops and inspects fragments in the host activity's support fragment manager. Every method
 * casts its context to MainActivity, so any other context throws a ClassCastException. The
 * constructor and getInstance only keep a context in a static field, while the static methods take
 * their context on each call.
 */
package com.zalreza.xycomat.inventory.helpers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalreza.xycomat.inventory.R;
import com.zalreza.xycomat.inventory.activities.MainActivity;

import java.util.List;

public class FragmentHelper {

    private static Context _context;
    private static FragmentHelper _instance = null;

    public FragmentHelper(Context _context) {
        FragmentHelper._context = _context;
    }

    public static FragmentHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new FragmentHelper(context);
        }

        return _instance;
    }

    public static void replaceFragment(Context context, Fragment fragment, boolean backstack, String TAG) {

        MainActivity mainActivity = (MainActivity) context;

        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        if (backstack) {
            transaction.addToBackStack(null);
        } else {
            // When backstack is false, the whole back stack is popped inclusively before the
            // replace, so the new fragment becomes the root and Back no longer returns to earlier
            // screens.
            mainActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.frame, fragment, TAG);
        transaction.commit();
        // Runs the committed transaction at once, so the new fragment's tag is visible to
        // getTopFragmentTag when this returns.
        mainActivity.getSupportFragmentManager().executePendingTransactions();
    }

    public boolean popFragment(Context context) {
        MainActivity mainActivity = (MainActivity) context;
        boolean isPop = false;

        // With one entry or none, nothing is popped and false is returned, which keeps the bottom
        // entry in place.
        if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            mainActivity.getSupportFragmentManager().popBackStackImmediate();
            isPop = true;
        }
        return isPop;
    }

    public static String getTopFragmentTag(Context context) {
        MainActivity mainActivity = (MainActivity) context;

        List<Fragment> fragmentList = mainActivity.getSupportFragmentManager().getFragments();
        Fragment fragment = null;
        // Walks from the end of the manager's list, so the tag of the last non-null fragment wins.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            fragment = fragmentList.get(i);
            if (fragment != null) {
                return fragment.getTag();
            }
        }

        // No fragment is currently attached
        return null;
    }

    public static boolean isSafeFragment(Fragment fragment) {
        // True only when all five checks pass: not being removed, attached to an activity, not
        // detached, added, and with its view created.
        return !fragment.isRemoving()
                && fragment.getActivity() != null
                && !fragment.isDetached()
                && fragment.isAdded()
                && fragment.getView() != null;
    }
}
