package views

import com.velritra.heartrate.R

/** View ids of the layouts, equal to R.id of the same name. */
object ViewIds {
    val clState = R.id.clState
    val closeButton = R.id.closeButton
    val doneButton = R.id.doneButton
    val flAdsNative = R.id.flAdsNative
    val frNativeAd = R.id.frNativeAd
    val ivDone = R.id.ivDone
    val ivExit = R.id.ivExit
    val layoutResult = R.id.layoutResult
    val moderateContainer = R.id.moderateContainer
    val rbModerate = R.id.rbModerate
    val rbResting = R.id.rbResting
    val rbSevere = R.id.rbSevere
    val restingContainer = R.id.restingContainer
    val rvInfo = R.id.rvInfo
    val rvLanguage = R.id.rvLanguage
    val severeContainer = R.id.severeContainer
    val shimmerNativeAd = R.id.shimmerNativeAd
    val shimmerNativeAdMedium = R.id.shimmerNativeAdMedium
    val titleText = R.id.titleText
    val tvActivityLevel = R.id.tvActivityLevel
    val tvAge = R.id.tvAge
    val tvClose = R.id.tvClose
    val tvContent = R.id.tvContent
    val tvDate = R.id.tvDate
    val tvPulse = R.id.tvPulse
    val tvTime = R.id.tvTime
    val tvTitle = R.id.tvTitle
    val tvValue = R.id.tvValue
    val viewBar = R.id.viewBar
    val webView = R.id.webView
    val wheelAge = R.id.wheelAge
}
