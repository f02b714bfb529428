package app.locale

/** The one locale store, under the name the settings screen uses. */
typealias LocaleHelper = locale.LocaleHelper
