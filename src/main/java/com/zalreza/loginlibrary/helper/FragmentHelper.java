/*
 * Swaps whichever fragment is in MainLibActivity's R.id.frame and runs the transaction at once,
 * either pushing onto the back stack or clearing it first. isSafeFragment lets asynchronous
 * callbacks check that a fragment still has its activity and view.
 */
package com.zalreza.loginlibrary.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalreza.loginlibrary.R;
import com.zalreza.loginlibrary.activity.MainLibActivity;

/**
 * Fragment switching inside MainLibActivity's frame, as the app's FragmentHelper does for
 * MainActivity.
 */
public class FragmentHelper {

    /**
     * With backstack false every entry is popped before the replace, so back from the new fragment
     * leaves the activity. executePendingTransactions runs the pop and the replace before this
     * returns.
     */
    public static void replaceFragment(Context context, Fragment fragment, boolean backstack, String TAG) {
        // The context must be a MainLibActivity, otherwise the cast throws ClassCastException.
        MainLibActivity activity = (MainLibActivity) context;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (backstack) {
            transaction.addToBackStack(null);
        } else {
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.frame, fragment, TAG);
        transaction.commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * All five must hold; LocalLoginFragment.loginResponse returns early otherwise.
     */
    public static boolean isSafeFragment(Fragment fragment) {
        return !fragment.isRemoving()
                && fragment.getActivity() != null
                && !fragment.isDetached()
                && fragment.isAdded()
                && fragment.getView() != null;
    }
}
