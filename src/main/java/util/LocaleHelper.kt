package util

/** The one locale store, under the name the language screen uses. */
typealias LocaleHelper = locale.LocaleHelper
