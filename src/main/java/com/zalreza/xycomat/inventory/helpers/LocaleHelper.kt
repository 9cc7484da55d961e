package com.zalreza.xycomat.inventory.helpers

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager
import java.util.Locale

/**
 * The language and country chosen in the settings, kept in the default preferences; the device's
 * own until one is chosen.
 */
@Suppress("DEPRECATION")
object LocaleHelper {
    const val PREF_LANGUAGE = "prefLanguage"
    const val PREF_COUNTRY = "prefCountry"

    fun getLanguage(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LANGUAGE, null) ?: Locale.getDefault().language

    fun getCountry(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_COUNTRY, null) ?: Locale.getDefault().country

    fun setLocale(context: Context, language: String, country: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(PREF_LANGUAGE, language).putString(PREF_COUNTRY, country).apply()
    }

    /**
     * A context whose resources and formats use the given locale.
     */
    fun onAttach(context: Context, language: String, country: String): Context {
        val locale = Locale(language, country)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
