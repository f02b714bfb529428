/*
 * Mutable blood pressure session with systolic, diastolic, pulse, a timestamp and an "H:M" time
 * string. The category in type changes only when computeCategory is called. toString joins the
 * date and readings with commas.
 */
package app.model

import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.formatDate
import app.heartrate.helper.intOrDefault

class SessionRecord {

    var id = 0
    // Blood pressure category 0..5 (BloodPressureHelper.classifyBloodPressure)
    var type = 0
    var systolic = 0
    var diastolic = 0
    var pulse: Int = 0
    var timestamp: Long = 0L
    var label: String =""
    var day: Int = 0
    var month: Int = 0
    var year: Int = 0
    var timeText: String = ""
    var note: String = ""

    companion object {}

    fun durationMillis(): Long {
        val parts = timeText.split(":")
        // For "01:30" this gives 1*3600*1000 + 30*60000 = 5,400,000 ms. It throws if the text has
        // no colon or either part is not numeric.
        return parts[0].toInt() * 3600 * 1000 + parts[1].toInt() * 60000L
    }

    override fun toString(): String {
        return "${timestamp.formatDate("yyyy.MM.dd")}, $timeText, $systolic, $diastolic, $pulse, $label"
    }

    /**
     * Not recomputed automatically; call again after systolic or diastolic change.
     */
    fun computeCategory() {
        type =
            BloodPressureHelper.classifyBloodPressure(systolic, diastolic)
    }

    /**
     * On a tie both maxValue and minValue return systolic.
     */
    fun maxValue(): Int = if (systolic >= diastolic) systolic else diastolic
    fun minValue(): Int = if (systolic <= diastolic) systolic else diastolic
    /**
     * "14:05" gives 14. An empty or non-numeric hour part throws, because toInt() throws and never
     * returns null.
     */
    val hourOfTime: Int get() = timeText.split(":").firstOrNull()?.toInt().intOrDefault()

}
