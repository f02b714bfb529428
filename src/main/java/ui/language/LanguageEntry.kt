package ui.language

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One language: its code (e.g. "en"), its name and its flag. */
data class LanguageEntry(val symbol: String, @StringRes val name: Int, @DrawableRes val iconRes: Int) {
    val code: String get() = symbol
}
