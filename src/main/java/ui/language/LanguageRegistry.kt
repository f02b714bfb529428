/*
 * Keeps a fixed, ordered list of supported languages. Converts between a language code and its
 * localized display name by resolving name resource ids through the caller's Context.
 */
package ui.language

import android.content.Context
import app.bloodpressure.intOrDefault
import app.bloodpressure.stringOrDefault
import com.velritra.heartrate.R

object LanguageRegistry {
    val languages = listOf(
        LanguageEntry("en", R.string.english, R.drawable.img_united_kingdom_flag),
        LanguageEntry("es", R.string.spanish, R.drawable.img_spain_flag),
        LanguageEntry("fr", R.string.france, R.drawable.img_french_flag),
        LanguageEntry("hi", R.string.hindi, R.drawable.img_india_flag),
        LanguageEntry("pt", R.string.portuguese_brazil, R.drawable.img_brazil_flag),
        LanguageEntry("ru", R.string.russian, R.drawable.img_russian_flag)
    )

    fun getLocales(): List<LanguageEntry> = languages

    fun Context.getSymbolByName(name: String): String {
        // Matches by comparing localized strings, so the name passed in must be in the Context's
        // current locale; with no match, null is handed to stringOrDefault.
        val entry = languages.find { getString(it.name) == name }
        return entry?.symbol.stringOrDefault()
    }

    // Unknown symbols fall back to the last language in the list
    fun Context.getNameForSymbol(symbol: String): String {
        // For example, "de" is not in the list and so resolves to the Russian name string.
        return getString(
            (languages.find { it.symbol == symbol } ?: languages.last()).name.intOrDefault()
        )
    }
}
