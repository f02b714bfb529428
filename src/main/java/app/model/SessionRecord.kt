package app.model

import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.formatDate
import app.heartrate.helper.intOrDefault

/**
 * Plain mutable holder: fields start at zero or empty, and nothing here checks that they agree
 * with each other.
 */
class SessionRecord {

    var systolic = 0
    var diastolic = 0
    var startValue: Int = 0
    var endValue: Int = 0
    var pulse: Int = 0
    var timestamp: Long = 0L
    var label: String =""
    var count: Int = 0
    var steps: Int = 0
    var calories: Int = 0
    var timeText: String = ""
    var note: String = ""

    companion object {}

    /**
     * Expects timeText as "H:MM". For example, "2:30" gives 2*3,600,000 + 30*60,000 = 9,000,000
     * ms. It throws if there is no colon or if either part is not a number.
     */
    fun durationMillis(): Long {
        val parts = timeText.split(":")
        return parts[0].toInt() * 3600 * 1000 + parts[1].toInt() * 60000L
    }

    override fun toString(): String {
        return "${timestamp.formatDate("yyyy.MM.dd")}, $timeText, $startValue, $endValue, $pulse, $label"
    }

    /**
     * Not recomputed automatically; call again after startValue or endValue change.
     */
    fun computeStats() {
        diastolic =
            BloodPressureHelper.classifyBloodPressure(startValue, endValue)
    }

    fun maxValue(): Int = if (startValue >= endValue) startValue else endValue
    fun minValue(): Int = if (startValue <= endValue) startValue else endValue
    /**
     * For example, "14:05" gives 14; throws if the text before the first colon isn't numeric.
     */
    val hourOfTime: Int get() = timeText.split(":").firstOrNull()?.toInt().intOrDefault()

}
