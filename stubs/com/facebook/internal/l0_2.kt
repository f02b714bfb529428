// Stand-in for the Facebook SDK's utility (obfuscated name l0_2): U() tells whether data processing is restricted,
// which it is while no Facebook settings have been fetched (never, here).
package com.facebook.internal

object l0_2 {
    @JvmStatic
    fun U(): Boolean = true
}
