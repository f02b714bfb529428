package generated

import com.velritra.heartrate.R

/** View ids of the layouts, equal to R.id of the same name. */
object ViewIds {
    val clBloodPressure = R.id.clBloodPressure
    val clHeartRate = R.id.clHeartRate
    val flAdsNative = R.id.flAdsNative
    val flNativeContainer = R.id.flNativeContainer
    val shimmerNativeAd = R.id.shimmerNativeAd
    val tabLayout = R.id.tabLayout
    val tvBlood = R.id.tvBlood
    val tvBloodPressure = R.id.tvBloodPressure
    val tvBpm = R.id.tvBpm
    val tvGreeting = R.id.tvGreeting
    val tvHeartRate = R.id.tvHeartRate
    val tvHg = R.id.tvHg
    val tvHiThere = R.id.tvHiThere
    val tvPulse = R.id.tvPulse
}
