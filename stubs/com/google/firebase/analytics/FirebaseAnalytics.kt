// Stand-in for Firebase Analytics: nothing is recorded or sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    companion object {
        private val instance = FirebaseAnalytics()

        /**
         * The context is ignored here, unlike Firebase.
         */
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) = Unit

    fun logEvent(name: String, params: Bundle?) = Unit
}
