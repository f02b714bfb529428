// Stand-in for the ad SDK's app-open ad manager (c0, X and Z keep their obfuscated names). It has no app-open ad: it
// keeps only whether the next resume is skipped, a splash show ends at once, and a resume check finds nothing pending.
package com.ads.control.admob

import adlisteners.AppOpenListener
import android.app.Activity

class AppOpenManager private constructor() {
    private var skipNextResume = false

    companion object {
        private val instance = AppOpenManager()

        fun getInstance(): AppOpenManager = instance
    }

    /** Turns the resume app-open ad on. */
    fun enableAppResume() = Unit

    /** Turns the resume app-open ad off. */
    fun disableAppResume() = Unit

    /** No resume ad over this activity. */
    fun disableAppResumeWithActivity(activityClass: Class<*>) = Unit

    /** The next return to the app shows no resume ad (the user comes back from another app's screen). */
    fun disableAdResumeByClickAction() {
        skipNextResume = true
    }

    fun Z(adUnitId: String) = Unit

    /** Shows the splash app-open ad: none is loaded, so the step is over at once. */
    fun c0(activity: Activity, listener: AppOpenListener) = listener.onFinished()

    /** Shows a splash app-open ad left pending by a pause; none ever is. */
    fun X(activity: Activity, listener: AppOpenListener, delay: Int) = Unit
}
