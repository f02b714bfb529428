package settings

/** The app's preference store under the name the start and home screens use. */
typealias AppSettings = app.prefs.PrefsManager
