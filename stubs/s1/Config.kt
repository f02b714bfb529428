// Stand-in for the ad SDK's configuration (obfuscated package s1): b_2 is the ad config, a_2 the attribution config.
package s1

import android.app.Application

/** Attribution settings: whether it is on and its token. */
class a_2(val enabled: Boolean, val token: String)

/** Ad settings: the app, the mediation provider and the environment ("develop" or "production"). */
class b_2(val application: Application, val mediation: Int, val environment: String) {
    var attribution: a_2? = null
        private set
    var resumeAdUnitId: String? = null
        private set

    fun m(config: a_2) {
        attribution = config
    }

    fun n(adUnitId: String) {
        resumeAdUnitId = adUnitId
    }
}
