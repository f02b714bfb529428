/*
 * Picks a greeting string for the current time of day, and formats a timestamp as a weekday name.
 */
package app.bloodpressure

import android.content.Context
import com.velritra.heartrate.R
import java.util.Calendar

object GreetingHelper {
    fun getGreeting(context: Context): String {
        // Bands use the device's local hour and inclusive bounds, so hour 9 is morning and hour 10
        // is afternoon.
        return when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
            in 0..9 -> context.getString(R.string.good_morning)
            in 10..14 -> context.getString(R.string.good_afternoon)
            in 15..18 -> context.getString(R.string.good_evening)
            in 19..23 -> context.getString(R.string.good_night)
            else -> ""
        }
    }

    /**
     * A null from formatDate becomes an empty string; otherwise the first letter is title-cased.
     */
    fun formatDayOfWeek(timeMillis: Long): String = timeMillis.formatDate("EEE").orEmpty().replaceFirstChar { it.titlecase() }
}
