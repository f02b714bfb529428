package app.views

import com.velritra.heartrate.R

/**
 * View ids of the history screen, equal to R.id of the same name.
 */
object ViewIds {
    const val rvHistory = R.id.rvHistory
    const val clSum = R.id.clSum
    const val line = R.id.line
    const val tvMin = R.id.tvMin
    const val tvMax = R.id.tvMax
    const val tvAverage = R.id.tvAverage
}
