// Stand-in for the ad SDK's ad configuration (com.ads.control.config.AperoAdConfig).
package com.ads.control.config

import android.app.Application

/** Ad settings: the app, the mediation provider and the environment ("develop" or "production"); none is kept. */
class AperoAdConfig(application: Application, mediation: Int, environment: String) {
    fun setAdjustConfig(config: AdjustConfig) = Unit

    fun setIdAdResume(adUnitId: String) = Unit
}
