/*
 * Starts MainLibActivity for a result, passing an InfoModel with the app's GUID, version, name,
 * primary colour and current user. On RESULT_OK with data it stores the returned
 * LoginLibraryResponseModel through StorageHelper, makes its user current and opens MainActivity.
 * It finishes whatever the result, so cancelling the login leaves the app.
 */
package com.zalreza.xycomat.inventory.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zalreza.loginlibrary.activity.MainLibActivity
import com.zalreza.loginlibrary.app.LibConfig
import com.zalreza.loginlibrary.model.InfoModel
import com.zalreza.loginlibrary.model.LoginLibraryResponseModel
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.helpers.ArrayHelper
import com.zalreza.xycomat.inventory.helpers.LocaleHelper
import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.zalreza.xycomat.inventory.helpers.StorageHelper

/**
 * Signs in through the login library and keeps the user it hands back as the current user.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the library screen is already running and its
        // result still arrives here, so launching again would stack a second one.
        if (savedInstanceState == null) {
            // The colour is masked to its low 24 bits and printed as six hex digits, dropping
            // alpha: an opaque 0xFF3F51B5 becomes "#3F51B5".
            val info = InfoModel(
                LibConfig.APP_XY_INVENTORY_GUID,
                ArrayHelper.getVersion(this),
                LibConfig.APP_XY_INVENTAIRE,
                String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(this, R.color.colorPrimary)),
                PrefsHelper.getInstance(this).currentUser
            )
            val intent = Intent(this, MainLibActivity::class.java)
            intent.putExtra(LibConfig.APP_INFO, info)
            startActivityForResult(intent, LibConfig.SERVER_RESPONSE_REQUEST_CODE)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LibConfig.SERVER_RESPONSE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The cast throws if the extra is missing or of another type.
            val response = data.getSerializableExtra(LibConfig.SERVER_RESPONSE) as LoginLibraryResponseModel
            StorageHelper.saveUser(response.user, response.token, response.header, response.serverUid,
                response.collectionGuid, response.licenceGuid, response.liveToken)
            // This is the name SplashActivity looks up on the next start to skip the login.
            PrefsHelper.getInstance(this).setCurrentUser(response.user)
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Runs for every result, cancel included, so this screen never stays beneath MainActivity.
        finish()
    }

    /**
     * Loads resources in the saved language and country, as SettingsActivity does.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base), LocaleHelper.getCountry(base)))
    }
}
