package app.crashreporting

import androidx.annotation.RestrictTo
import app.anr.AnrReporter
import app.crash.CrashReporter
import app.errorreport.ErrorReporter
import app.sdk.SdkState
import app.shield.ShieldHooks
import app.threadcheck.ThreadChecker
import com.facebook.internal.FeatureManager

/**
 * Handles automatic event subscription and setup for various crash/error reporting
 * features based on feature flag status.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object CrashReportSetup {

    /**
     * Subscribes to the relevant feature checks if the SDK state allows it.
     *
     * Automatically triggers corresponding setup logic when:
     * - Crash Reporting is enabled
     * - Error Reporting is enabled
     * - ANR Reporting is enabled
     */
    @JvmStatic
    fun registerListeners() {
        // When reporting is off, no feature is checked, so none of the reporters below is enabled.
        if (!SdkState.isReportingEnabled()) return

        // Enable crash report if the feature is enabled
        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport) { enabled ->
            if (enabled) {
                CrashReporter.enable()

                // CrashShield and ThreadCheck are only consulted inside the crash report callback,
                // so neither is enabled without crash reporting.
                if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                    // ShieldHooks is enabled only together with CrashShield, right after it.
                    CrashShield.enable()
                    ShieldHooks.enable()
                }

                if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                    ThreadChecker.enable()
                }
            }
        }

        // Enable error reporting if the feature is enabled
        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport) { enabled ->
            if (enabled) {
                // Each feature callback is independent, so error and ANR reporting do not depend
                // on crash reporting.
                ErrorReporter.enable()
            }
        }

        // Enable ANR (Application Not Responding) monitoring if the feature is enabled
        FeatureManager.checkFeature(FeatureManager.Feature.AnrReport) { enabled ->
            if (enabled) {
                AnrReporter.initialize()
            }
        }
    }
}
