/*
 * Releases the licence by deleting the stored record of the current user, then calling the
 * library's licence release.
 */
package com.zalreza.xycomat.inventory.helpers;

import android.content.Context;

import com.zalreza.loginlibrary.helper.LibHelper;

public class InventoryHelper {

    public static void liberateLicence(Context context) {
        StorageHelper.deleteUser(StorageHelper.getUser(PrefsHelper.getInstance(context).getCurrentUser()));
        LibHelper.liberateLicence(context);
    }
}
