package prefs

/** The app's preference store under the name the splash and info screens use. */
typealias AppSettings = app.prefs.PrefsManager
