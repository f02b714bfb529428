/*
 * List row for a reading, with a value and a minimum and maximum. average is set only by
 * computeAverage, from BloodPressureHelper.classifyReading. toString joins the date, minimum,
 * maximum, an activity label for value and a pulse label for average. If computeAverage was never
 * called, that label uses intOrDefault's fallback.
 */
package app.model

import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.formatDate
import app.heartrate.helper.intOrDefault
import com.velritra.heartrate.Application
import data.model.ListItem

class HeartRateRecord : ListItem {
    var type: Int = 2

    var minimum: Int = 0
    var maximum: Int = 0

    var date: Long? = null
    var value: Int = 0
    var average: Int? = null
        private set

    fun computeAverage() {
        average = BloodPressureHelper.classifyReading(
            minimum,maximum, value)
    }

    override fun toString(): String {
        val actLevel = BloodPressureHelper.getActivityLevelLabel(
            value, Application.getContext()
        )
        val pulseLabel = BloodPressureHelper.getPulseLabel(
            average.intOrDefault(), Application.getContext()
        )
        return "${date.formatDate("dd/MM/yy HH:mm")}, $minimum, $maximum, $actLevel, $pulseLabel"
    }
}
