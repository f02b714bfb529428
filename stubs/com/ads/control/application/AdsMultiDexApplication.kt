// Stand-in for the ad SDK's Application base class (com.ads.control.application.AdsMultiDexApplication): it holds the
// ad configuration in aperoAdConfig.
package com.ads.control.application

import android.app.Application
import com.ads.control.config.AperoAdConfig

open class AdsMultiDexApplication : Application() {
    @JvmField
    protected var aperoAdConfig: AperoAdConfig? = null
}
