package app.heartrate.ids

import com.velritra.heartrate.R

/**
 * View ids of the blood-pressure pages, equal to R.id of the same name.
 */
object ViewIds {
    val dateFilterView = R.id.dateFilterView
    val rvHistory = R.id.rvHistory
    val rvColor = R.id.rvColor
    val pieChart = R.id.pieChart
    val clSum = R.id.clSum
    val tvSystolicMin = R.id.tvSystolicMin
    val tvSystolicMax = R.id.tvSystolicMax
    val tvDiastolicMin = R.id.tvDiastolicMin
    val tvDiastolicMax = R.id.tvDiastolicMax
    val rvDetail = R.id.rvDetail
    val rvSummary = R.id.rvSummary
    val rvTrend = R.id.rvTrend
}
