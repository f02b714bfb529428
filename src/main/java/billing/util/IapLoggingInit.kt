/*
 * Picks which in-app purchase logging setup runs: IapSetup or IapLogger. The choice depends on the
 * Play Billing major version found in the manifest metadata and on a FeatureManager flag. start
 * marks the object initialized and then calls logIapIfEnabled, which does nothing until that flag
 * is set. Both entry points return early when CrashGuard reports the class disabled, and they pass
 * any throwable to CrashGuard.logError.
 */
package billing.util

import android.content.pm.PackageManager
import com.facebook.internal.FeatureManager
import safety.CrashGuard
import sdk.AppContext
import java.util.concurrent.atomic.AtomicBoolean

object IapLoggingInit {
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun start() {
        if (CrashGuard.isDisabled(IapLoggingInit::class.java)) {
            return
        }

        try {
            initialized.set(true)
            logIapIfEnabled()
        } catch (e: Throwable) {
            CrashGuard.logError(e, IapLoggingInit::class.java)
        }
    }

    @JvmStatic
    fun logIapIfEnabled() {
        if (CrashGuard.isDisabled(IapLoggingInit::class.java)) {
            return
        }
        try {
            if (initialized.get()) {
                // IapLogger is used only when the billing major version is at least 2 and
                // IapLoggingLib2 is enabled; otherwise IapSetup.configure runs.
                if (!isBillingClientV2() || !FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
                    IapSetup.configure()
                } else {
                    IapLogger.setup(AppContext.context)
                }
            }
        } catch (e: Throwable) {
            CrashGuard.logError(e, IapLoggingInit::class.java)
        }
    }

    // Reads the Play Billing library version from the manifest metadata
    private fun isBillingClientV2(): Boolean {
        if (CrashGuard.isDisabled(this)) {
            return false
        }
        try {
            val context = AppContext.context
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            val version = applicationInfo.metaData.getString("com.google.android.play.billingclient.version")
                ?: return false
            // Only the part before the first dot counts: "5.2.1" gives 5, so true, and "1.4" gives
            // false. A non-numeric part throws NumberFormatException, which is caught below and
            // yields false.
            return version.split(".", limit = 3)[0].toInt() >= 2
        } catch (e: Exception) {
            return false
        } catch (t: Throwable) {
            CrashGuard.logError(t, this)
            return false
        }
    }
}
