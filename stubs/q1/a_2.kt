// Stand-in for the ad SDK's Application base class (obfuscated name q1.a_2): it holds the ad configuration in b.
package q1

import android.app.Application

open class a_2 : Application() {
    @JvmField
    protected var b: s1.b_2? = null
}
