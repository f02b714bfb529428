// Stand-in for the ad SDK's show callback (obfuscated name n1.b_2): overridable hooks for close and show failure.
package n1

open class b_2 {
    /** The ad was closed (or none was shown). */
    open fun j() {}

    /** The ad could not be shown. */
    open fun d(error: p1.b_2?) {}
}
