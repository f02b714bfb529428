/*
 * Chooses the default random source: when the Android SDK level is 24 or higher, or cannot be
 * read, it adapts ThreadLocalRandom to Kotlin Random; otherwise it defers to the superclass.
 */
package compat

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom
import util.suppress.ThrowableSuppressor

internal open class AndroidCompat : ThrowableSuppressor() {
    private fun isAtLeastSdk(sdkVersion: Int): Boolean {
        val sdkInt = SdkInfo.sdkInt
        // A null level, from a non-Android runtime or an unreadable field, counts as new enough.
        return sdkInt === null || sdkInt >= sdkVersion
    }

    override fun createDefaultSource(): Random {
        return if (isAtLeastSdk(24)) ThreadLocalRandom.current().asKotlinRandom()
        else super.createDefaultSource()
    }

    private object SdkInfo {
        @JvmField
        val sdkInt: Int? = try {
            // Reflection lets this load off Android; any throwable, a non-Int value or a
            // non-positive value leaves sdkInt null.
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = versionClass.getField("SDK_INT")
            val value = sdkIntField.get(null)
            (value as? Int)?.takeIf { it > 0  }
        } catch (notAndroid: Throwable) { null }
    }
}
