/*
 * Keeps the chosen language code in private shared preferences and builds contexts whose
 * configuration uses that code. setLocale saves the code and then applies it. applyLocale,
 * onAttach and wrap all read the stored code. getLocale falls back to the first locale of the
 * current configuration.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Stores the language the user picked and wraps contexts so their resources come in it. With
 * nothing stored the context keeps the system language.
 */
object LocaleHelper {
    private const val PREFS_NAME = "heart_rate_share_pref"
    private const val KEY_LANGUAGE = "prefs_language"

    private fun storedLanguage(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)

    fun getLocale(context: Context): Locale =
        storedLanguage(context)?.let { Locale(it) } ?: context.resources.configuration.locales.get(0)

    fun setLocale(context: Context, locale: Locale): Context {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, locale.language).apply()
        return applyLocale(context)
    }

    fun applyLocale(context: Context): Context {
        val language = storedLanguage(context) ?: return context
        // The current configuration is copied, so only the locale differs in the new context.
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(language))
        return context.createConfigurationContext(config)
    }

    fun onAttach(context: Context): Context = applyLocale(context)

    fun wrap(context: Context): Context = applyLocale(context)
}
