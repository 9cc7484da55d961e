/*
 * Offers French or English in a radio group, pre-checked from LocaleHelper's saved language, and
 * saves each change through LocaleHelper at once. The new locale reaches only contexts attached
 * afterwards, through attachBaseContext.
 */
package com.zalreza.xycomat.inventory.activities.setting

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.helpers.LocaleHelper

/**
 * The app's language. Answers RESULT_OK once a setting changed, so the caller can offer a
 * restart, and RESULT_CANCELED otherwise.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set before any listener, so leaving without a change answers RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        val languages = findViewById<RadioGroup>(R.id.languages)
        // Any saved language other than "fr" checks English. check() runs before the listener is
        // set, so it calls neither setLocale nor setResult.
        languages.check(if (LocaleHelper.getLanguage(this) == "fr") R.id.languageFrench else R.id.languageEnglish)
        languages.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.languageFrench) LocaleHelper.setLocale(this, "fr", "FR")
            else LocaleHelper.setLocale(this, "en", "GB")
            setResult(Activity.RESULT_OK)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts like back, so the result set above reaches the caller.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base), LocaleHelper.getCountry(base)))
    }
}
