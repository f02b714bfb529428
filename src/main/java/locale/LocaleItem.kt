package locale

/** A language of the picker: ui.language.LanguageEntry under the name the language screen uses. */
typealias LocaleItem = ui.language.LanguageEntry

/** Binds LocaleItem rows: ui.language.LanguageAdapter. */
typealias LocaleItemFactory = ui.language.LanguageAdapter

/** The languages the app offers: ui.language.LanguageRegistry. */
typealias LocaleManager = ui.language.LanguageRegistry
