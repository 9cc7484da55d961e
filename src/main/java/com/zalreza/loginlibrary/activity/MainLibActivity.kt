/*
 * Entry screen of the library. It reads an InfoModel from the starting intent and stores its app
 * id. It then opens the servers fragment when a stored registration is still valid, or the
 * register fragment otherwise. The companion holds the run's shared state (info, activityResult
 * and response); readExtras resets it on each start, and backToApp hands it back to the caller as
 * the result code and the SERVER_RESPONSE extra. Permission and scanner results are passed to
 * fragments found by tag. The back key either pops a fragment or ends the library with the current
 * result.
 */
package com.zalreza.loginlibrary.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.zxing.integration.android.IntentIntegrator
import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.app.LibConfig
import com.zalreza.loginlibrary.fragment.RegisterFragment
import com.zalreza.loginlibrary.fragment.ServersFragment
import com.zalreza.loginlibrary.helper.FragmentHelper
import com.zalreza.loginlibrary.helper.LibHelper
import com.zalreza.loginlibrary.helper.LibPrefsHelper
import com.zalreza.loginlibrary.model.InfoModel
import com.zalreza.loginlibrary.model.LoginLibraryResponseModel

import java.util.Date

class MainLibActivity : AppCompatActivity() {

    companion object {
        /**
         * Passed to setResult in backToApp; onBackPressed lets the login fragment return to the
         * app only when this equals RESULT_OK.
         */
        var activityResult: Int = 0
        /**
         * lateinit, so reading it before readExtras has run throws.
         */
        lateinit var info: InfoModel
        var response: LoginLibraryResponseModel = LoginLibraryResponseModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the register fragment gets permission results.
        var fragment: Fragment? =
            supportFragmentManager.findFragmentByTag(LibConfig.REGISTER_FRGMENT)
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only scanner results from IntentIntegrator are forwarded; every other request code stops
        // at the super call.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            var fragment: Fragment? =
                supportFragmentManager.findFragmentByTag(LibConfig.LIVE_LOGIN_FRAGMENT)
            // The live-login fragment takes precedence; the register fragment gets the result only
            // when no live-login fragment is found.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data)
            } else {
                fragment =
                    supportFragmentManager.findFragmentByTag(LibConfig.REGISTER_FRGMENT)
                fragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun init() {
        // The layout is set before readExtras, which ends by opening the first fragment.
        setContentView(R.layout.activity_main_lib)
        readExtras()
    }

    private fun readExtras() {
        // Throws if the activity was started without extras, and the cast throws if APP_INFO is
        // absent or not an InfoModel.
        val extras = intent.extras!!
        info = extras.getSerializable(LibConfig.APP_INFO) as InfoModel
        // Each start of the library begins with no result
        activityResult = Activity.RESULT_CANCELED
        response = LoginLibraryResponseModel()

        // Stored before any fragment opens, so later readers of the app id in LibPrefsHelper, such
        // as InformationsActivity's icon, see this run's value.
        LibPrefsHelper.getInstance(this).setAppId(info.appId)
        tryRegister()
    }

    private fun tryRegister() {
        if (isRegistered())
            toServers()
        else
            toRegister()
    }

    private fun toRegister() {
        val fragment = RegisterFragment()
        FragmentHelper.replaceFragment(
            this,
            fragment,
            true,
            LibConfig.REGISTER_FRGMENT
        )
    }

    private fun toServers() {
        val fragment = ServersFragment()
        FragmentHelper.replaceFragment(
            this,
            fragment,
            true,
            LibConfig.SERVERS_FRAGMENT
        )
    }

    // A stored registration counts only while its end date lies ahead; an expired one is released
    private fun isRegistered(): Boolean {
        val registerResponseModel = LibHelper.getRegisterResponse(this)
        var result = false
        val systemDate = Date()
        if (registerResponseModel != null) {
            val dateEnd =
                LibHelper.getDateFromString(registerResponseModel.endDate)
            // An end date equal to the current time is not after it, so it counts as expired.
            if (systemDate.before(dateEnd)) {
                result = true
                // Each successful check records the current time through setPhoneMaxDate.
                LibPrefsHelper.getInstance(this).setPhoneMaxDate(systemDate)
            } else
                LibHelper.liberateLicence(this)
        }
        return result
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.frame)
        // Throws if the frame holds no fragment.
        when (fragment!!.tag) {
            LibConfig.LOGIN_FRAGMENT -> {
                // With RESULT_OK the login is finished and back returns to the app; otherwise back
                // goes to the previous fragment.
                if (activityResult == Activity.RESULT_OK)
                    backToApp() else
                    supportFragmentManager.popBackStack()
            }
            // Register and servers are the fragments tryRegister opens first, so back from either
            // leaves the library with whatever result is set, RESULT_CANCELED unless changed.
            LibConfig.REGISTER_FRGMENT -> backToApp()
            LibConfig.SERVERS_FRAGMENT -> backToApp()
            else -> supportFragmentManager.popBackStack()
        }
    }

    private fun backToApp() {
        val intent = Intent()
        intent.putExtra(LibConfig.SERVER_RESPONSE, response)
        setResult(activityResult, intent)
        finish()
    }
}
