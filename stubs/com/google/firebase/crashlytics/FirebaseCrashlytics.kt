// Stand-in for Firebase Crashlytics: nothing is recorded or sent.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) = Unit
}
