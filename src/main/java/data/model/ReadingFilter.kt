/*
 * Open list item that holds from, to, unit and an optional date. updateResult derives result from
 * these through BloodPressureHelper, and toString prints the date and labels looked up with the
 * application instance.
 */
package data.model

import app.bloodpressure.BloodPressureHelper
import app.bloodpressure.formatDate
import app.bloodpressure.intOrDefault
import com.velritra.heartrate.Application

open class ReadingFilter: ListItem {
    var kind: Int = 2
    var from: Int = 0
    var to: Int = 0
    var date: Long? = null
    var unit: Int = 0
    var result: Int? = null

    override fun toString(): String {
        // intOrDefault turns a null result into a usable value before the label lookup.
        return "${date.formatDate("dd/MM/yy HH:mm")}, $from, $to, ${BloodPressureHelper.getExertionLabel(unit, Application.instance)}, ${BloodPressureHelper.getSpeedLabel(result.intOrDefault(), Application.instance)}"
    }

    fun updateResult() {
        result = BloodPressureHelper.getHeartRateIntensity(from, to, unit)
    }
}
