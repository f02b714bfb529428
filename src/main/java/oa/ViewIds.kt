package oa

import com.velritra.heartrate.R

/** View ids of the layouts, equal to R.id of the same name. */
object ViewIds {
    val ivBg = R.id.ivBg
    val llRange = R.id.llRange
    val tvContent = R.id.tvContent
    val tvDate = R.id.tvDate
    val tvMonth = R.id.tvMonth
    val tvTitle = R.id.tvTitle
    val tvToday = R.id.tvToday
    val tvWeek = R.id.tvWeek
    val tvYear = R.id.tvYear
    val viewCrisis = R.id.viewCrisis
    val viewElevated = R.id.viewElevated
    val viewHypertension1 = R.id.viewHypertension1
    val viewHypertension2 = R.id.viewHypertension2
    val viewHypotension = R.id.viewHypotension
    val viewNormal = R.id.viewNormal
    val viewPoint = R.id.viewPoint
}
