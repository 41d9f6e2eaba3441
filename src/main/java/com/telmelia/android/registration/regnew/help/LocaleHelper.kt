/*
 * Stores a chosen language code in the default shared preferences and applies it to a Context, so
 * screens get that language's resources and layout direction. wrapWithSavedLocale reads the stored
 * code, falling back to the device's default language, and passes it to applyLocale. applyLocale
 * saves the code again and then takes one of two paths. On API 24 and later it returns a new
 * configuration context; on older versions it updates the given context's resources in place and
 * returns that same context.
 */
package com.telmelia.android.registration.regnew.help

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager
import java.util.Locale

object LocaleHelper {

    private fun getSavedLanguage(context: Context, defaultLanguage: String): String? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString("Locale.Helper.Selected.Language", defaultLanguage)
    }

    @JvmStatic
    fun wrapWithSavedLocale(context: Context): Context {
        val language = getSavedLanguage(context, Locale.getDefault().language)
        return applyLocale(context, language)
    }

    private fun persistLanguage(context: Context, language: String?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        editor.putString("Locale.Helper.Selected.Language", language)
        editor.apply()
    }

    @JvmStatic
    fun applyLocale(context: Context, language: String?): Context {
        persistLanguage(context, language)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateConfigurationApi24(context, language)
        } else updateConfigurationLegacy(context, language)
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateConfigurationApi24(context: Context, language: String?): Context {
        // The language must be non-null, since Locale(null) throws NullPointerException.
        val locale = Locale(language)
        // This also changes the process-wide default locale, so later Locale.getDefault calls,
        // including the fallback in wrapWithSavedLocale, return this language.
        Locale.setDefault(locale)

        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        return context.createConfigurationContext(configuration)
    }

    private fun updateConfigurationLegacy(context: Context, language: String?): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources = context.resources

        val configuration = resources.configuration
        configuration.locale = locale
        configuration.setLayoutDirection(locale)

        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context
    }
}
