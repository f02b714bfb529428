// Stand-in for the ad SDK's configuration (obfuscated package s1): b_2 is the ad config, a_2 the attribution config.
package s1

import android.app.Application

/** Attribution settings: whether it is on and its token (nothing reads them, so neither is kept). */
class a_2(enabled: Boolean, token: String)

/** Ad settings: the app, the mediation provider and the environment ("develop" or "production"); none is kept. */
class b_2(application: Application, mediation: Int, environment: String) {
    fun m(config: a_2) = Unit

    fun n(adUnitId: String) = Unit
}
