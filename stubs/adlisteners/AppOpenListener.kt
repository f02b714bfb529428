// Stand-in for the ad SDK's app-open ad listener: told when the app-open step is over.
package adlisteners

open class AppOpenListener {
    open fun onFinished() {}
}
