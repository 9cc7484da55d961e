/*
 * Shows a read-only summary of the current app and its licence. It displays the version passed in
 * the starting intent, an icon chosen by the stored app id, the licence, mobile licence and
 * collection labels from LibPrefsHelper, and the licence end date from the stored register
 * response. onCreate runs a fixed order: the layout is set first so later findViewById calls find
 * their views, the extras are read before loadInformation shows appVersion, and the close listener
 * is attached last. The action bar's up arrow leaves through onBackPressed and the close button
 * through finish.
 */
package com.zalreza.loginlibrary.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.app.LibConfig
import com.zalreza.loginlibrary.helper.LibHelper
import com.zalreza.loginlibrary.helper.LibPrefsHelper

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class InformationsActivity : AppCompatActivity() {

    /**
     * Filled by readExtras from the APP_VERSION extra and shown unchanged in labelAppVersion; it
     * stays empty until readExtras has run.
     */
    var appVersion = ""

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in init arrives as android.R.id.home and is treated as a back
        // press; the super call still runs for every item.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        readExtras()
        loadInformation()
        listeners()
    }

    private fun init() {
        setContentView(R.layout.activity_informations)
        // The safe call means nothing happens when the theme provides no action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun readExtras() {
        // Throws if the activity was started with no extras; a missing APP_VERSION entry does not
        // throw here, because toString also accepts null.
        val extras = intent.extras!!
        this.appVersion = extras.getString(LibConfig.APP_VERSION).toString()
    }

    private fun listeners() {
        findViewById<FloatingActionButton>(R.id.fabClose).setOnClickListener {
            finish()
        }
    }

    private fun loadInformation() {
        setAppIcon()
        findViewById<TextView>(R.id.labelAppVersion).text = this.appVersion
        findViewById<TextView>(R.id.labelLicence).text = getLicence()
        findViewById<TextView>(R.id.labelMobileLicence).text = getMobileLicence()
        // getLicenceEndDate may also recolour this same view and swap the mobile licence icon
        // while producing the text.
        findViewById<TextView>(R.id.licenceEndDate).text = getLicenceEndDate()
        findViewById<TextView>(R.id.labelCollection).text = getCollection()
    }

    private fun setAppIcon() {
        // Only the app ids named in LibConfig pick an icon; any other value leaves the layout's default image.
        when (LibPrefsHelper.getInstance(this).appId) {
            LibConfig.APP_XY_LOGISTIQUE -> findViewById<ImageView>(R.id.imageAppVersion).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_logistique_48dp
                )
            )
            LibConfig.APP_XY_COMANDE -> findViewById<ImageView>(R.id.imageAppVersion).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_commande_48dp
                )
            )
            LibConfig.APP_XY_INVENTAIRE -> findViewById<ImageView>(R.id.imageAppVersion).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_inventaire_48dp
                )
            )
            LibConfig.APP_XY_CONTROL_SORTIE -> findViewById<ImageView>(R.id.imageAppVersion).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_control_sortie_48dp
                )
            )
            LibConfig.APP_DIRECT_WAY -> findViewById<ImageView>(R.id.imageAppVersion).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_direct_way_48dp
                )
            )
        }
    }

    private fun getLicence(): String {
        return LibPrefsHelper.getInstance(this).licenceLabel
    }

    private fun getMobileLicence(): String {
        return LibPrefsHelper.getInstance(this).mobileLicenceLabel
    }

    private fun getLicenceEndDate(): String {
        // With no stored register response, the placeholder at the end is shown and no styling
        // changes.
        val registerResponse = LibHelper.getRegisterResponse(this)
        if (registerResponse != null) {
            val dateEnd = LibHelper.getDateFromString(registerResponse.endDate)
            // An end date beyond 2999 marks a licence without expiry
            if (dateEnd.after(
                    GregorianCalendar(
                        2999,
                        Calendar.JANUARY,
                        1
                    ).time
                )
            )
                // The unlimited text replaces the date, and the expiry styling is skipped.
                return getString(R.string.lifetime_unlimited)
            else if (dateEnd.before(Date())) {
                // Reached only for an end date already before now: the licence-off icon and red
                // colour mark it expired, but the formatted date is still returned below.
                findViewById<ImageView>(R.id.imageMobileLicence).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_licence_off
                    )
                )
                findViewById<TextView>(R.id.licenceEndDate).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.LibColorRed
                    )
                )
            }

            // A future end date up to 2999 keeps the layout's default icon and colour and is only
            // formatted.
            return LibHelper.formatStringDate(registerResponse.endDate)
        }
        return "--/--/----"
    }

    private fun getCollection(): String {
        return LibPrefsHelper.getInstance(this).collectionLabel
    }
}
