package compat

import ke.c

internal open class AndroidCompat : ee.a_2() {
    private fun isAtLeastSdk(sdkVersion: Int): Boolean {
        val sdkInt = SdkInfo.sdkInt
        // A null SDK level counts as new enough.
        return sdkInt === null || sdkInt >= sdkVersion
    }

    override fun b(): c {
        return if (isAtLeastSdk(24)) le.a_2()
        else super.b()
    }

    private object SdkInfo {
        @JvmField
        val sdkInt: Int? = try {
            // Build is read by reflection, so outside Android this yields null instead of failing.
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = versionClass.getField("SDK_INT")
            // SDK_INT is static, hence the null receiver. Non-positive values count as unknown.
            val value = sdkIntField.get(null)
            (value as? Int)?.takeIf { it > 0  }
        } catch (notAndroid: Throwable) { null }
    }
}
