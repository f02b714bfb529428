package app.heartrate.helper

import android.content.Context
import com.velritra.heartrate.R
import java.util.Calendar

/**
 * Picks a time-of-day greeting from the device clock and formats a short weekday name for a
 * timestamp.
 */
object GreetingHelper {
    fun getGreeting(context: Context): String {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]

        // Hours 0..23 cover the day, so 14:30 gives afternoon and 19:05 gives night.
        return if (hour in 0..9) {
            context.getString(R.string.good_morning)
        } else if (hour in 10..14) {
            context.getString(R.string.good_afternoon)
        } else if (hour in 15..18) {
            context.getString(R.string.good_evening)
        } else if (hour in 19..23) {
            context.getString(R.string.good_night)
        } else {
            ""
        }
    }

    fun formatWeekday(time: Long): String {
        // time is epoch millis. EEE gives the short weekday name for the default locale.
        return time.formatDate("EEE").orDefault()
    }
}
