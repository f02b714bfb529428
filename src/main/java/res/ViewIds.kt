package res

import com.velritra.heartrate.R

/** View ids of the layouts, equal to R.id of the same name. */
object ViewIds {
    val ivClose = R.id.ivClose
    val llDate = R.id.llDate
    val llStatus = R.id.llStatus
    val llTime = R.id.llTime
    val rangeResultView = R.id.rangeResultView
    val rvTags = R.id.rvTags
    val tvCancel = R.id.tvCancel
    val tvComment = R.id.tvComment
    val tvDate = R.id.tvDate
    val tvEditTag = R.id.tvEditTag
    val tvSave = R.id.tvSave
    val tvStatus = R.id.tvStatus
    val tvTime = R.id.tvTime
    val viewStatus = R.id.viewStatus
    val wheelDiastolic = R.id.wheelDiastolic
    val wheelPulse = R.id.wheelPulse
    val wheelSystolic = R.id.wheelSystolic
}
