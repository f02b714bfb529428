// Stand-in for the Facebook SDK's feature gate: with no Facebook server to fetch gatekeepers from, every feature is off.
package com.facebook.internal

object FeatureManager {
    enum class Feature { CrashReport, CrashShield, ThreadCheck, ErrorReport, AnrReport, IapLoggingLib2 }

    fun interface Callback {
        fun onCompleted(enabled: Boolean)
    }

    fun isEnabled(feature: Feature): Boolean = false

    fun checkFeature(feature: Feature, callback: Callback) = callback.onCompleted(isEnabled(feature))
}
