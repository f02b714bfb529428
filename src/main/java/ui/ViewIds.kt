package ui

import com.velritra.heartrate.R

/**
 * View ids of the measure screen, equal to R.id of the same name.
 */
object ViewIds {
    const val progressMeasure = R.id.progressMeasure
    const val llMeasure = R.id.llMeasure
    const val tvCancel = R.id.tvCancel
    const val chartPulse = R.id.chartPulse
    const val textureCamera = R.id.textureCamera
    const val tvUnit = R.id.tvUnit
    const val tvPulse = R.id.tvPulse
    const val llGuide = R.id.llGuide
    const val tvMeasuring = R.id.tvMeasuring
    const val tvStatus = R.id.tvStatus
}
