// Stand-in for the ad SDK's attribution configuration (com.ads.control.config.AdjustConfig).
package com.ads.control.config

/** Attribution settings: whether it is on and its token (nothing reads them, so neither is kept). */
class AdjustConfig(enabled: Boolean, token: String)
